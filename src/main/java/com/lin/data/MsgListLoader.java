/*
 * Lists message threads and opens a thread's detail page when one is tapped. The MessageAdapter is
 * built over the inherited list and is notified after cached data, finished loads and items added
 * at the top. A tap passes the item's fname and friendId to UriBuilder under the "msgdetail" key,
 * and the fragment opens the resulting URI.
 */
package com.lin.data;

import android.view.View;
import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;
import com.lin.adapter.MessageAdapter;
import com.lin.entity.BaseListEntity;
import com.lin.entity.MBaseMsgEntity;
import com.lin.entity.MsgEntity;
import com.lin.http.core.HttpRequest;
import com.lin.http.core.HttpResponse;
import com.lin.pull.PullListLayout;
import com.lin.ui.BaseFragment;
import com.lin.utils.UriBuilder;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MsgListLoader extends BaseListLoaderData<MsgEntity> implements
		AdapterView.OnItemClickListener {
	private MessageAdapter mAdapter;

	public MsgListLoader(BaseFragment fragment,LoaderModel model) {
		super(fragment,model);
		mAdapter = new MessageAdapter(list, fragment);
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
		return new TypeToken<BaseListEntity<MsgEntity>>() {
		}.getType();
	}

	@Override
	public void addItem(MsgEntity item) {
		// New threads go to index 0 so they appear at the top.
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
		// A tap is ignored if isFragmentExist reports false, because mFragment is needed to open
		// the page.
		if (isFragmentExist()) {
			MsgEntity item = (MsgEntity) mAdapter.getItem(position);
			Map<String, Object> actions = new HashMap<String, Object>();
			// These values are put as they are, without string concatenation, so null values reach
			// buildUri unchanged.
			actions.put("fname", item.fname);		
			actions.put("friendId", item.friendId);
			mFragment.openUrl(UriBuilder.buildUri("msgdetail", actions));
		}
	}

}
