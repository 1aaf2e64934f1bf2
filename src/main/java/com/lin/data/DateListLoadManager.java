/*
 * Shows DateEntity rows in a paged PullListLayout through the base list loader. The adapter shares
 * the inherited list, so load and cache callbacks only notify it, and addItem prepends. Tapping a
 * row opens a typeawkward URI that carries that row's time.
 */
package com.lin.data;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.google.gson.reflect.TypeToken;
import com.lin.adapter.DateAdapter;
import com.lin.entity.BaseListEntity;
import com.lin.entity.DateEntity;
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

public class DateListLoadManager extends BaseListLoaderData<DateEntity>
		implements OnItemClickListener {

	private DateAdapter mAdapter;

	public DateListLoadManager(BaseFragment mFragment, LoaderModel dataModel) {
		super(mFragment, dataModel);
		// The adapter wraps the base list, so paged loads show after notifyDataSetChanged.
		mAdapter = new DateAdapter(list, mFragment);
	}

	@Override
	public void initLayout(PullListLayout pullLayout) {
		super.initLayout(pullLayout);
		pullLayout.getListView().setAdapter(mAdapter);
		pullLayout.getListView().setOnItemClickListener(this);
		pullLayout.getListView().setDivider(null);
		// The divider drawable is removed but its height is kept, leaving a 4-pixel gap between
		// rows.
		pullLayout.getListView().setDividerHeight(4);
	}

	@Override
	public Type getTokenType() {
		return new TypeToken<BaseListEntity<DateEntity>>() {
		}.getType();
	}

	@Override
	public void addItem(DateEntity item) {
		// New entries go first, ahead of loaded pages.
		list.add(0, item);
		mAdapter.notifyDataSetChanged();

	}

	@Override
	public void onCacheLoader(ArrayList<DateEntity> cacheList) {
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onLoaderFinish(boolean notify,
			BaseListEntity<DateEntity> result) {
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onLoaderFail(MBaseMsgEntity error) {

	}

	@Override
	public void onLoaderError(HttpRequest request, HttpResponse response) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Does nothing if the fragment or its activity is gone.
		if(!isFragmentExist())
			return;
		DateEntity item = (DateEntity) mAdapter.getItem(position);
		Map<String, Object> param = new HashMap<String, Object>();
		// flag and type are fixed values; the row's time is used as both typeName and searchKey.
		param.put("flag", "8");
		param.put("type", "202");
		param.put("typeName", item.time);
		param.put("searchKey", item.time);

		mFragment.openUrl(UriBuilder.buildUri("typeawkward", param));

	}

}
