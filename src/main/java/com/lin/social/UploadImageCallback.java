/*
 * Reads the raw uploadImage response itself instead of going through a message callback. A result
 * of 1 turns the data object into a User, toasts the success text given to uploadImage and passes
 * the User to objectListener. Any other result reads the whole body as a BaseMsgEntity and toasts
 * its msg.
 */
package com.lin.social;

import android.widget.Toast;

import com.lin.entity.BaseMsgEntity;
import com.lin.entity.User;
import com.lin.http.core.HttpRequest;
import com.lin.http.core.HttpResponse;
import com.lin.request.callback.DefaultRequestCallback;
import com.lin.utils.DataUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class UploadImageCallback extends DefaultRequestCallback {

	private ApiHelper owner;
	private final String text;

	UploadImageCallback(ApiHelper owner, String text) {
		super();
		this.owner = owner;
		this.text = text;
	}

	@Override
	public final void onRequestFinish(HttpRequest request,
			HttpResponse response) {
		super.onRequestFinish(request, response);
		if (response.result() != null) {
			JSONObject json;
			try {
				json = new JSONObject(response.result().toString());
				if (json.optInt("result") == 1) {
					User result = DataUtils.getGson().fromJson(
							json.getJSONObject("data").toString(), User.class);
					showMessage(new BaseMsgEntity(1, text));
					if (owner.objectListener != null) {
						owner.objectListener.onObjectResult(result);
					}
				} else {
					BaseMsgEntity result = DataUtils.getGson().fromJson(
							response.result().toString(), BaseMsgEntity.class);
					showMessage(result);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public final void onRequestFailed(HttpRequest request,
			HttpResponse response) {
		super.onRequestFailed(request, response);
		// On failure, a missing or unparsable body throws into the catch, so no message is shown.
		try {
			BaseMsgEntity result = DataUtils.getGson().fromJson(
					response.result().toString(), BaseMsgEntity.class);
			showMessage(result);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Toasts the msg field, whereas the other callbacks toast data.
	 */
	private void showMessage(BaseMsgEntity msg) {
		if (DataUtils.checkFragment(owner.fragment)) {
			Toast.makeText(owner.fragment.getActivity(), msg.msg,
					500).show();
		}
	}
}
