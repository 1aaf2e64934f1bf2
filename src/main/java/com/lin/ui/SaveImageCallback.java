/*
 * Reports the outcome of ShareFragment's image upload as toasts. ShareFragment finishes its
 * activity right after sending, so every toast first passes DataUtils.checkActivity. A result of 1
 * shows the text from "data", other results show the server's "msg", and a network failure shows
 * the net_error string.
 */
package com.lin.ui;

import android.widget.Toast;

import com.lin.R;
import com.lin.entity.BaseMsgEntity;
import com.lin.http.core.HttpRequest;
import com.lin.http.core.HttpResponse;
import com.lin.request.callback.DefaultRequestCallback;
import com.lin.utils.DataUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class SaveImageCallback extends DefaultRequestCallback {
    private ShareFragment fragment;

    SaveImageCallback(ShareFragment shareFragment) {
        super();
        this.fragment = shareFragment;
    }

    @Override
    public final void onRequestFinish(HttpRequest request, HttpResponse response) {
        super.onRequestFinish(request, response);
        if (response.result() != null) {
            try {
                JSONObject json = new JSONObject(response.result().toString());
                // getInt throws JSONException when "result" is missing, so such a reply gets the
                // generic failure toast.
                if (json.getInt("result") == 1) {
                    // on success the message text is carried in "data"
                    BaseMsgEntity baseEntity = DataUtils.getGson().fromJson(response.result().toString(), BaseMsgEntity.class);
                    baseEntity.msg = baseEntity.data;
                    this.showToast(baseEntity);
                } else {
                    this.showToast(DataUtils.getGson().fromJson(response.result().toString(), BaseMsgEntity.class));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                if (DataUtils.checkActivity(this.fragment.getActivity())) {
                    Toast.makeText(this.fragment.getActivity(), R.string.request_failure, Toast.LENGTH_SHORT).show();
                }
            }
        }

    }

    @Override
    public final void onRequestFailed(HttpRequest request, HttpResponse response) {
        super.onRequestFailed(request, response);

        // Exceptions are caught here, for example getString on a fragment that is no longer
        // attached, so a late failure does not crash the app.
        try {
            this.showToast(new BaseMsgEntity(-1, this.fragment.getString(R.string.net_error)));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Toasts the entity's msg field, which the success path fills from data.
     */
    private void showToast(BaseMsgEntity baseMsgEntity) {
        if (DataUtils.checkActivity(this.fragment.getActivity())) {
            Toast.makeText(this.fragment.getActivity(), baseMsgEntity.msg, 500).show();
        }

    }
}
