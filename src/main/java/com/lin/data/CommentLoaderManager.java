/*
 * Shows comments in a PullListLayout using the paged base loader. The adapter wraps the inherited
 * list, so finish and cache callbacks only notify it, and new comments are put at the top.
 * isClickMore and isReturn tune the footer and skip the first fetch when comment loading is off.
 * Tapping a row opens that commenter's profile page.
 */
package com.lin.data;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.google.gson.reflect.TypeToken;
import com.lin.adapter.CommentAdapter;
import com.lin.entity.BaseListEntity;
import com.lin.entity.Comment;
import com.lin.entity.MBaseMsgEntity;
import com.lin.http.core.HttpRequest;
import com.lin.http.core.HttpResponse;
import com.lin.pull.PullListLayout;
import com.lin.social.ApiHelper;
import com.lin.ui.BaseFragment;
import com.lin.utils.DataUtils;
import com.lin.utils.UriBuilder;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CommentLoaderManager extends BaseListLoaderData<Comment> implements
		OnItemClickListener {
	private CommentAdapter mAdapter;

	public CommentLoaderManager(BaseFragment mFragment, LoaderModel dataModel) {
		super(mFragment, dataModel);
		// The adapter shares the base list, so rows added by loadData appear once it is notified.
		mAdapter = new CommentAdapter( list,mFragment);
	}

	@Override
	public void initLayout(PullListLayout pullLayout) {
		super.initLayout(pullLayout);
		pullLayout.getListView().setAdapter(mAdapter);
		pullLayout.getListView().setDividerHeight(0);
		pullLayout.getListView().disablePullHeader(false);
		pullLayout.getListView().setVerticalScrollBarEnabled(false);
		pullLayout.getListView().setOnItemClickListener(this);
	}

	@Override
	public void onCacheLoader(ArrayList<Comment> cacheList) {
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onLoaderFinish(boolean notify,
			BaseListEntity<Comment> result) {

		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onLoaderFail(MBaseMsgEntity error) {

	}

	@Override
	public void onLoaderError(HttpRequest request, HttpResponse response) {

	}

	@Override
	public Type getTokenType() {
		return new TypeToken<BaseListEntity<Comment>>() {
		}.getType();
	}

	@Override
	public boolean isClickMore() {
		// True only when exactly one full page is held. With pageSize 10, 10 rows give true
		// (footer via showNoMore), while 20 rows give false.
		return list.size() == getLoaderModel().pageSize;
	}

	@Override
	public boolean isReturn(LoaderModel model) {
		// 如果列表是空的，且不是拉取评论，就直接跳过，返回 true
		if (list.size() == 0 && !ApiHelper.isLoadComment() && model.isFirst) {
			return true;
		}
		return super.isReturn(model);
	}

	@Override
	public void addItem(Comment item) {
		// A newly posted comment goes at index 0, ahead of loaded pages.
		list.add(0, item);
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (DataUtils.checkFragment(mFragment)) {
			Comment comment = (Comment) mAdapter.getItem(position);
			// Builds a friendinfo URI from the tapped comment's userId and niceName, both as
			// strings.
			Map<String, Object> param = new HashMap<String, Object>();
			param.put("friendId", comment.userId + "");
			param.put("fname", comment.niceName + "");
			mFragment.openUrl(UriBuilder.buildUri("friendinfo", param));
		}

	}

}
