/*
 * Base listener for requests made on behalf of a BaseFragment: a finished response is parsed with
 * the Gson from DataUtils.getGson into BaseMsgEntity, and result 1 goes to the subclass's
 * onSuccess. Any other result, a parse error or a failed request shows a toast instead, carrying
 * the server's msg or the fragment's failure text, and only while DataUtils.checkFragment accepts
 * the fragment.
 */
package com.lin.request.callback;

import android.widget.Toast;

import com.google.gson.Gson;
import com.lin.R;
import com.lin.entity.BaseMsgEntity;
import com.lin.http.core.HttpRequest;
import com.lin.http.core.HttpResponse;
import com.lin.http.core.RequestListener;
import com.lin.http.core.ResultHolder;
import com.lin.http.core.UrlSource;
import com.lin.ui.BaseFragment;
import com.lin.utils.DataUtils;

/**
 * 请求回调
 */
public abstract class BaseRequestCallback implements RequestListener {

    private BaseFragment fragment;
    /**
     * Starts empty and is filled in the constructor only if the fragment is attached, so a
     * callback created before attachment toasts an empty message on failure.
     */
    private String defaultMessage = "";

    public BaseRequestCallback(BaseFragment fragment) {
        this.fragment = fragment;
        // getString needs the fragment attached to its activity, hence the isAdded check.
        if (fragment.isAdded()) {
            defaultMessage = fragment.getString(R.string.request_failure);
        }
    }

    /**
     * Called only when the parsed body has result equal to 1; data still arrives as the raw
     * string.
     */
    public abstract void onSuccess(BaseMsgEntity entity);

    /**
     * Implements the raw RequestListener, so arguments arrive as UrlSource and ResultHolder and
     * are cast back; a result that is not an HttpResponse throws ClassCastException.
     */
    @Override
    public void onRequestFailed(UrlSource request, ResultHolder result) {
        // 错误
        handleFailure((HttpRequest) request, (HttpResponse) result);
    }

    @Override
    public void onRequestFinish(UrlSource request, ResultHolder result) {
        // 完成
        handleResult((HttpResponse) result);
    }

    @Override
    public void onRequestProgress(UrlSource request, int received, int total) {
        // 进度
    }

    @Override
    public void onRequestStart(UrlSource request) {

    }

    public final void handleResult(HttpResponse response) {
        // With a null result neither onSuccess nor any toast runs.
        if (response.result() != null) {
            // For an unreadable body onSuccess never runs; the failure text is shown instead.
            try {
                Gson gson = DataUtils.getGson();
                // The result is turned into text with toString before parsing, so any object whose
                // string form is the JSON works.
                BaseMsgEntity entity = gson.fromJson(response.result().toString(),
                        BaseMsgEntity.class);
                if (entity.result == 1) {
                    // 操作成功
                    onSuccess(entity);
                } else {
                    // Any result other than 1, for example 0 or 2, shows only the server's msg
                    // text.
                    showToast(new BaseMsgEntity(0, entity.msg, null));
                }
            } catch (Exception e) {
                e.printStackTrace();
                showToast(new BaseMsgEntity(0, defaultMessage, null));
            }
        }

    }

    public void handleFailure(HttpRequest request, HttpResponse response) {
        // Ignores the request and response details; every failure shows the same default text.
        showToast(new BaseMsgEntity(0, defaultMessage, null));
    }

    private void showToast(BaseMsgEntity entity) {
        // getActivity is reached only after DataUtils.checkFragment accepts the fragment;
        // otherwise the message is dropped silently.
        if (DataUtils.checkFragment(fragment)) {
            Toast.makeText(fragment.getActivity(), entity.msg, 500).show();
        }
    }

}
