/*
 * Base for fragments whose content sits inside a PullLinearLayout and that act as their own
 * request listener. A failed request shows the layout's error state. A finished request passes the
 * response to handleResult. The retry action shows loading and calls loadData again.
 */
package com.lin.ui;

import android.view.LayoutInflater;
import android.view.View;

import com.lin.http.core.HttpResponse;
import com.lin.http.core.RequestListener;
import com.lin.http.core.ResultHolder;
import com.lin.http.core.UrlSource;
import com.lin.pull.PullLinearLayout;

public abstract class BasePullFragment extends BaseFragment implements  RequestListener{
PullLinearLayout pullLayout;
@Override
public void onRequestFailed(UrlSource urlSource, ResultHolder rHolder) {
	pullLayout.showError();
}

@Override
public void onRequestFinish(UrlSource urlSource, ResultHolder rHolder) {
	// Assumes the result holder delivered on finish is an HttpResponse; the cast fails otherwise.
	handleResult((HttpResponse)rHolder);
	pullLayout.showLoadingAnimated();
}

public abstract void handleResult(HttpResponse response);

@Override
public void onRequestProgress(UrlSource urlSource, int progress, int totalLen) {
	
}


@Override
public void onRequestStart(UrlSource urlSource) {
	
}
@Override
public final View createView(LayoutInflater layoutInflater) {
	pullLayout=new PullLinearLayout(getActivity());
	pullLayout.addFullView(createContentView(layoutInflater));
	pullLayout.setRetryListener(new PullRetryListener(this));
	return pullLayout;
}

public abstract View createContentView(LayoutInflater layoutInflater);

public abstract void loadData();
}
