/*
 * Shows the chat messages of one conversation through a ChatMessageAdapter built over the
 * inherited list. The adapter is notified after cached data, finished loads and items added at the
 * top. A click listener is registered, but its handler does nothing, so tapping a message has no
 * effect.
 */
package com.lin.data;

import android.view.View;
import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;
import com.lin.adapter.ChatMessageAdapter;
import com.lin.entity.BaseListEntity;
import com.lin.entity.MBaseMsgEntity;
import com.lin.entity.MsgEntity;
import com.lin.http.core.HttpRequest;
import com.lin.http.core.HttpResponse;
import com.lin.pull.PullListLayout;
import com.lin.ui.BaseFragment;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class MsgDetailLoaderManager extends BaseListLoaderData<MsgEntity> implements
		AdapterView.OnItemClickListener {

	private ChatMessageAdapter mAdapter;

	public MsgDetailLoaderManager(BaseFragment fragment,LoaderModel model) {
		super(fragment, model);
		mAdapter = new ChatMessageAdapter(list, fragment);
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
		// The TypeToken gives Gson the full generic type, BaseListEntity of MsgEntity.
		return new TypeToken<BaseListEntity<MsgEntity>>() {
		}.getType();
	}

	@Override
	public void addItem(MsgEntity item) {
		// Messages added locally go to index 0, the head of the list.
		list.add(0, item);
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onLoaderError(HttpRequest request, HttpResponse response) {
		
	}

	@Override
	public void onCacheLoader(ArrayList<MsgEntity> cache) {
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onLoaderFinish(boolean notify, BaseListEntity<MsgEntity> result) {
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onLoaderFail(MBaseMsgEntity result) {
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
	}

}
