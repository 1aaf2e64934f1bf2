/*
 * Shows categories as grouped sections rather than a flat list. The TypeAdapter reads typeEntitys,
 * not the inherited list, so loaded TypeEntity items reach the screen only after onLoaderFinish
 * wraps them. onLoaderFinish builds a "hot" section from the result, followed by two menu groups
 * from MenuConfig. hasMore always returns false, which reports that there is no further page.
 */
package com.lin.data;

import com.google.gson.reflect.TypeToken;
import com.lin.R;
import com.lin.adapter.TypeAdapter;
import com.lin.entity.BaseListEntity;
import com.lin.entity.MBaseMsgEntity;
import com.lin.entity.TypeBaseEntity;
import com.lin.entity.TypeEntity;
import com.lin.http.core.HttpRequest;
import com.lin.http.core.HttpResponse;
import com.lin.pull.PullListLayout;
import com.lin.pull.PullToRefreshListView;
import com.lin.ui.BaseFragment;
import com.lin.utils.MenuConfig;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class TypeLoaderManager extends BaseListLoaderData<TypeEntity> {
	private TypeAdapter adapter;
	private ArrayList<TypeBaseEntity> typeEntitys = new ArrayList<TypeBaseEntity>();

	public TypeLoaderManager(BaseFragment fragment,LoaderModel model) {
		super(fragment,model);
		// The adapter is given the section list, not the inherited item list.
		adapter = new TypeAdapter(typeEntitys, fragment);
	}
	
	

	@Override
	public void initLayout(PullListLayout mPullListLayout) {
		super.initLayout(mPullListLayout);
		PullToRefreshListView mListView = mPullListLayout.getListView();
        mListView.setAdapter(adapter);
        mListView.setDividerHeight(0);
        mListView.disablePullHeader(false);
        mListView.setVerticalScrollBarEnabled(false);
	}



	@Override
	public void onCacheLoader(ArrayList<TypeEntity> cache) {
		// This only asks the adapter to redraw. The cache argument is not placed into typeEntitys.
		adapter.notifyDataSetChanged();
	}




	@Override
	public boolean hasMore() {
		return false;
	}



	@Override
	public void onLoaderFinish(boolean notify, BaseListEntity<TypeEntity> result) {
		// The title of the first section comes from resources, read through the fragment's
		// activity.
		String hotString = mFragment.getActivity().getResources()
				.getString(R.string.awkward_hot);
		TypeBaseEntity hot = new TypeBaseEntity(hotString, result.data);
		// The sections are cleared first, so each finished load rebuilds exactly three sections
		// instead of adding more.
		typeEntitys.clear();
		typeEntitys.add(hot);
		typeEntitys.add(MenuConfig.buildGroupTwo(mFragment.getActivity()));
		typeEntitys.add(MenuConfig.buildGroupOne(mFragment.getActivity()));
		adapter.notifyDataSetChanged();
	
	}



	@Override
	public void onLoaderError(HttpRequest request, HttpResponse response) {
		
	}



	@Override
	public void onLoaderFail(MBaseMsgEntity result) {
		
	}






	@Override
	public void addItem(TypeEntity item) {
		list.add(item);
		adapter.notifyDataSetChanged();
	}



	@Override
	public Type getTokenType() {
		// The TypeToken gives Gson the full generic type, BaseListEntity of TypeEntity.
		return new TypeToken<BaseListEntity<TypeEntity>>() {
		}.getType();
	}



}
