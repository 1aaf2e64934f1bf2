/*
 * Lists Awkward items in a pull-to-refresh list and opens a detail screen when an item is tapped.
 * The AwkwardAdapter is built over the inherited list and is notified after cached data, finished
 * loads and added items. A tap builds a detail URI from the item's id and starts a view Intent
 * that also carries the whole item. getAdapter lets other code reach the adapter directly.
 */
package com.lin.data;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;
import com.lin.adapter.AwkwardAdapter;
import com.lin.entity.Awkward;
import com.lin.entity.BaseListEntity;
import com.lin.entity.MBaseMsgEntity;
import com.lin.http.core.HttpRequest;
import com.lin.http.core.HttpResponse;
import com.lin.pull.PullListLayout;
import com.lin.ui.BaseFragment;
import com.lin.utils.UriBuilder;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ListLoaderManager extends BaseListLoaderData<Awkward> implements
		AdapterView.OnItemClickListener {

	private AwkwardAdapter adapter;

	public ListLoaderManager(BaseFragment fragment,LoaderModel model) {
		super(fragment,model);
		adapter = new AwkwardAdapter(list, fragment);
	}

	@Override
	public void initLayout(PullListLayout mPullListLayout) {
		super.initLayout(mPullListLayout);
		mPullListLayout.getListView().setAdapter(adapter);
		mPullListLayout.getListView().setDividerHeight(0);
		mPullListLayout.getListView().setOnItemClickListener(this);
	}

	@Override
	public void onLoaderError(HttpRequest request, HttpResponse response) {

	}

	@Override
	public void onCacheLoader(ArrayList<Awkward> cache) {
		adapter.notifyDataSetChanged();
	}

	@Override
	public void addItem(Awkward item) {
		// Unlike the friend and message loaders, new items are appended at the end of the list.
		list.add(item);
		adapter.notifyDataSetChanged();
	}

	public AwkwardAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void onLoaderFinish(boolean notify, BaseListEntity<Awkward> result) {
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onLoaderFail(MBaseMsgEntity result) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (isFragmentExist()) {
			// The position is resolved through the adapter, so the item returned is the one that
			// adapter holds at that row.
			Awkward item = (Awkward) adapter.getItem(position);
			Map<String, Object> actions = new HashMap<String, Object>();
			actions.put("awkwardId", item.id + "");
			Intent viewIntent = new Intent(Intent.ACTION_VIEW,
					Uri.parse(UriBuilder.buildUri("detailawkward", actions)));
			// The URI carries only the id, so the full item is also added as the "awkward" extra.
			// Awkward must be Parcelable or Serializable for this putExtra call to compile.
			viewIntent.putExtra("awkward", item);
			mFragment.startActivity(viewIntent);
		}

	}

	@Override
	public Type getTokenType() {
		// The TypeToken gives Gson the full generic type, BaseListEntity of Awkward.
		return new TypeToken<BaseListEntity<Awkward>>() {
		}.getType();
	}

}
