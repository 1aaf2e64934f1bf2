/*
 * Lists text categories in a pull-to-refresh layout. createLoader sends only a fixed type
 * parameter, with no user or query data. Every instance therefore shares the single cache entry
 * "awkward_type", and TypeLoaderManager does the loading.
 */
package com.lin.ui;

import android.view.LayoutInflater;
import android.view.View;

import com.lin.R;
import com.lin.data.BaseListLoaderData;
import com.lin.data.LoaderModel;
import com.lin.data.TypeLoaderManager;
import com.lin.entity.TypeEntity;
import com.lin.pull.PullListLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * 文本分类列表
 * 
 */
public final class TypeListFragment extends BaseListFragment<TypeEntity> {
  private PullListLayout listLayout;

  @Override
  public final View createView(LayoutInflater inflater) {
    // Uses the same layout and list id as AwkwardListFragment.
    final View content = inflater.inflate(R.layout.mjoke_fragment, null);
    listLayout = (PullListLayout) content.findViewById(R.id.mpullListLayout);
    return content;
  }

  @Override
  public final void initialize() {}

  @Override
  public final BaseListLoaderData<TypeEntity> createLoader() {
    final String url = "http://api.example/napi.action?m=index";
    final LoaderModel loaderModel = new LoaderModel(1, 15, url);
    final Map<String, String> params = new HashMap<String, String>();
    params.put("type", 205 + "");
    loaderModel.params.putAll(params);
    loaderModel.cacheKey = "awkward_type";
    // 1000L × 60 × 60 × 24 = 86,400,000 ms, which is one day.
    loaderModel.cacheTime = 1000L * 60 * 60 * 24;
    loaderModel.cacheMax = 1;
    return new TypeLoaderManager(this, loaderModel);
  }

  @Override
  public final PullListLayout createListLayout() {
    return listLayout;
  }

  @Override
  public final void bindView(View content) {}

  @Override
  public final String getTitle() {
    // Returns null, so this list supplies no title text.
    return null;
  }
}
