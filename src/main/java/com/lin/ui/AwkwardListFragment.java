/*
 * Shows a pull-to-refresh list of Awkward entries, with the request built from the fragment's
 * query parameters. createView finds the list layout that createListLayout later returns.
 * createLoader puts the fixed values 1 and 15, the URL and the form parameters into a LoaderModel,
 * which ListLoaderManager then loads.
 */
package com.lin.ui;

import android.view.LayoutInflater;
import android.view.View;

import com.lin.R;
import com.lin.social.ApiHelper;
import com.lin.data.BaseListLoaderData;
import com.lin.data.ListLoaderManager;
import com.lin.data.LoaderModel;
import com.lin.entity.Awkward;
import com.lin.entity.CookieData;
import com.lin.pull.PullListLayout;
import com.lin.session.SessionManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 糗事列表
 * 
 */
public class AwkwardListFragment extends BaseListFragment<Awkward> {
  private PullListLayout listLayout;

  @Override
  public final View createView(LayoutInflater inflater) {
    final View content = inflater.inflate(R.layout.mjoke_fragment, null);
    listLayout = (PullListLayout) content.findViewById(R.id.mpullListLayout);
    return content;
  }

  @Override
  public final void initialize() {}

  @Override
  public final BaseListLoaderData<Awkward> createLoader() {
    final String url = "http://api.example/napi.action?m=index";
    final LoaderModel loaderModel = new LoaderModel(1, 15, url);
    final Map<String, String> params = new HashMap<String, String>();
    // A missing type or flag is sent as the text "null", because null + "" gives "null".
    params.put("type", getQueryParameter("type") + "");
    params.put("flag", getQueryParameter("flag") + "");
    if (getQueryParameter("searchKey") != null) {
      params.put("searchKey", getQueryParameter("searchKey") + "");
    }
    if (getQueryParameter("typeId") != null) {
      params.put("typeId", getQueryParameter("typeId") + "");
    }
    if (getQueryParameter("friendId") != null) {
      params.put("friendId", getQueryParameter("friendId") + "");
    } else {
      // Caching applies only to lists that are neither a friend list nor a search. For example,
      // type 1 with no typeId and flag 2 gives the key "type1_typeIdnull_flag2".
      if (getQueryParameter("searchKey") == null) {
        // 非好友列表和搜索列表增加缓存机制
        // 缓存KEY值
        loaderModel.cacheKey = "type" + getQueryParameter("type") + "_" + "typeId"
            + getQueryParameter("typeId") + "_" + "flag" + getQueryParameter("flag");
        // 缓存失效时间为0
        loaderModel.cacheTime = 0;
        // Here the cacheMax limit is read from resources through ApiHelper, while TypeListFragment
        // fixes it in code.
        loaderModel.cacheMax = ApiHelper.getCachePageCountValue(getResources());
      }
    }
    params.put("byte", "1");
    // userId is sent only when a session exists, so lists shown to someone not signed in omit it.
    final CookieData session = SessionManager.getInstance(getActivity()).getSession();
    if (session != null) {
      params.put("userId", session.userId);
    }
    loaderModel.params.putAll(params);
    return new ListLoaderManager(this, loaderModel);
  }

  @Override
  public final PullListLayout createListLayout() {
    return listLayout;
  }

  @Override
  public final void bindView(View content) {}

  @Override
  public final String getTitle() {
    // Returns null when typeName is absent.
    return (String) getQueryParameter("typeName");
  }
}
