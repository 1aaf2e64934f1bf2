/*
 * Builds a pull-to-refresh list of Friend entries. createView finds the PullListLayout that
 * createListLayout hands back. createLoader turns the query parameters into a LoaderModel with the
 * fixed values 1 and 15, which FriendListLoader then fetches. Unlike AwkwardListFragment, it sets
 * no cache key, cache time or session userId.
 */
package com.lin.ui;

import android.view.LayoutInflater;
import android.view.View;

import com.lin.R;
import com.lin.data.BaseListLoaderData;
import com.lin.data.FriendListLoader;
import com.lin.data.LoaderModel;
import com.lin.entity.Friend;
import com.lin.pull.PullListLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * Friend list whose query parameters come from the opening URI. FriendInfoFragment opens it with
 * type 306, flag 2, typeName and friendId.
 */
public class FriendListFragment extends BaseListFragment<Friend> {
	private PullListLayout listLayout;

	@Override
	public View createView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.fragment_base_pull, null);
		// createView must run before createListLayout, because this field stays null until the
		// layout is inflated.
		listLayout = (PullListLayout) view.findViewById(R.id.postListContainer);
		return view;
	}

	@Override
	public void initialize() {

	}

	@Override
	public BaseListLoaderData<Friend> createLoader() {

		LoaderModel model = new LoaderModel(1, 15,
				"http://www.app.example/napi.action?m=index");
		Map<String, String> params = new HashMap<String, String>();

		// A missing parameter becomes the text "null". friendId, by contrast, is added only when
		// it is present.
		params.put("type", getQueryParameter("type") + "");
		params.put("flag", getQueryParameter("flag") + "");
		if(getQueryParameter("friendId")!=null){
			params.put("friendId", getQueryParameter("friendId") + "");
		}
		params.put("byte", 1 + "");

		model.params.putAll(params);

		// Each call to createLoader builds a fresh model and loader around this fragment.
		return new FriendListLoader(this, model);
	}

	@Override
	public PullListLayout createListLayout() {
		return listLayout;
	}

	@Override
	public void bindView(View rootView) {
	}

	@Override
	public String getTitle() {
		// The title is the "typeName" query parameter, so it is null when that is absent.
		return (String) getQueryParameter("typeName");
	}
}
