/*
 * Shows friends in a pull-to-refresh list and opens a friend's info page when a row is tapped. The
 * FriendAdapter is built over the inherited list, and every change to that list (new items, cached
 * data, finished loads) is followed by notifyDataSetChanged so the view redraws. initLayout must
 * run before the list view can display anything or receive clicks. Error and failure callbacks are
 * empty.
 */
package com.lin.data;

import android.view.View;
import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;
import com.lin.adapter.FriendAdapter;
import com.lin.entity.BaseListEntity;
import com.lin.entity.Friend;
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

public class FriendListLoader extends BaseListLoaderData<Friend> implements
		AdapterView.OnItemClickListener {

	private FriendAdapter mAdapter;

	public FriendListLoader(BaseFragment fragment, LoaderModel model) {
		super(fragment, model);
		// Created after the super call so the adapter receives the list the base class has already
		// set up.
		mAdapter = new FriendAdapter(list, fragment);
	}

	@Override
	public void initLayout(PullListLayout mPullListLayout) {
		super.initLayout(mPullListLayout);
		mPullListLayout.getListView().setAdapter(mAdapter);
		mPullListLayout.getListView().setOnItemClickListener(this);
		mPullListLayout.getListView().setDividerHeight(0);
	}

	@Override
	public Type getTokenType() {
		// The anonymous TypeToken subclass keeps the generic argument, so the full BaseListEntity
		// of Friend type is available to Gson for parsing the response.
		return new TypeToken<BaseListEntity<Friend>>() {
		}.getType();
	}

	@Override
	public void addItem(Friend item) {
		// New friends are inserted at index 0, so they appear at the top of the list.
		list.add(0, item);
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onLoaderError(HttpRequest request, HttpResponse response) {
		
	}

	@Override
	public void onCacheLoader(ArrayList<Friend> cache) {
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onLoaderFinish(boolean notify, BaseListEntity<Friend> result) {
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onLoaderFail(MBaseMsgEntity result) {
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A tap does nothing if isFragmentExist reports false, because mFragment is needed to open
		// the page.
		if (isFragmentExist()) {
			Friend item = (Friend) mAdapter.getItem(position);
			Map<String, Object> actions = new HashMap<String, Object>();
			// Concatenating with "" turns the id and name into strings; a null name becomes the
			// text "null".
			actions.put("friendId", item.userId + "");
			actions.put("fname", item.niceName + "");

			mFragment.openUrl(UriBuilder.buildUri("friendinfo", actions));
		}
	}

}
