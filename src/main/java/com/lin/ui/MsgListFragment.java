/*
 * Message list screen built on BaseListFragment. Its loader, MsgListLoader, fetches pages of type
 * 501 using the values given to LoaderModel and shows them in the pull list found in the inflated
 * layout. The title comes from the "typeName" query parameter.
 */
package com.lin.ui;

import android.view.LayoutInflater;
import android.view.View;

import com.lin.R;
import com.lin.data.BaseListLoaderData;
import com.lin.data.LoaderModel;
import com.lin.data.MsgListLoader;
import com.lin.entity.MsgEntity;
import com.lin.pull.PullListLayout;

import java.util.HashMap;

public class MsgListFragment extends BaseListFragment<MsgEntity> {
    private PullListLayout listLayout;

    @Override
    public final View createView(LayoutInflater layoutInflater) {
        View view = layoutInflater.inflate(R.layout.fragment_msg_list, null);
        this.listLayout = (PullListLayout) view.findViewById(R.id.pull_list);
        return view;
    }

    @Override
    public final void initialize() {
    }

    @Override
    public final BaseListLoaderData<MsgEntity> createLoader() {
        LoaderModel loaderModel = new LoaderModel(1,
                15, "http://www.api.example/napi.action?m=index");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", "501");
        loaderModel.params.putAll(params);
        return new MsgListLoader(this, loaderModel);
    }

    @Override
    public final PullListLayout createListLayout() {
        return this.listLayout;
    }

    @Override
    public final void bindView(View rootView) {

    }

    @Override
    public final String getTitle() {
        // The parameter is cast to String, so a value of another type would throw
        // ClassCastException here.
        return (String) getQueryParameter("typeName");
    }
}
