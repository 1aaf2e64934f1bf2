/*
 * Lists Awkward posts in a plain pull-to-refresh list, with no header, title or click handling of
 * its own. createLoader asks for them with type 202, flag 6 and byte 1, and caches pages under
 * "awkward_hot", keeping as many pages as the cache setting allows; ListLoaderManager does the
 * loading. initialize and bindView have nothing to set up.
 */
package com.lin.ui;

import android.view.LayoutInflater;
import android.view.View;

import com.lin.R;
import com.lin.data.BaseListLoaderData;
import com.lin.data.ListLoaderManager;
import com.lin.data.LoaderModel;
import com.lin.entity.Awkward;
import com.lin.pull.PullListLayout;
import com.lin.social.ApiHelper;

import java.util.HashMap;
import java.util.Map;

public final class HotAwkwardListFragment extends BaseListFragment<Awkward> {
	private PullListLayout listLayout;

	@Override
	public View createView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.fragment_base_pull, null);
		listLayout = (PullListLayout) view.findViewById(R.id.postListContainer);
		return view;
	}

	@Override
	public void initialize() {

	}

	@Override
	public BaseListLoaderData<Awkward> createLoader() {

		LoaderModel model = new LoaderModel(1, 10,
				"http://www.app.example/napi.action?m=index");
		Map<String, String> params = new HashMap<String, String>();

		params.put("type", "202");
		params.put("flag", "6");
		params.put("byte", 1 + "");
		model.params.putAll(params);

		model.cacheKey = "awkward_hot";
		model.cacheTime = 0;
		model.cacheMax = ApiHelper.getCachePageCountValue(getResources());

		return new ListLoaderManager(this, model);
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
		return null;
	}
}
