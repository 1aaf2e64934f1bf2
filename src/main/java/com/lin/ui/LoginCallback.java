/*
 * Handles the login reply for LoginFragment. It always dismisses the fragment's loading dialog
 * first. On a result of 1 it turns the "data" object into a User, stores a session built from its
 * user id and session id, and closes the login activity with result code 10 before storing the
 * user. Any other result shows the server's "msg", and JSON that cannot be parsed shows a generic
 * failure toast.
 */
package com.lin.ui;

import android.widget.Toast;

import com.lin.R;
import com.lin.db.UserDao;
import com.lin.entity.CookieData;
import com.lin.entity.User;
import com.lin.http.core.HttpRequest;
import com.lin.http.core.HttpResponse;
import com.lin.request.callback.DefaultRequestCallback;
import com.lin.session.SessionManager;
import com.lin.utils.DataUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class LoginCallback extends DefaultRequestCallback {
    private LoginFragment fragment;

    LoginCallback(LoginFragment loginFragment) {
        super();
        this.fragment = loginFragment;
    }

    @Override
    public final void onRequestFinish(HttpRequest request, HttpResponse response) {
        super.onRequestFinish(request, response);
        this.fragment.loadingDialog.dismiss();
        // A null result leaves nothing to show, so only the dialog dismissal above takes effect.
        if (response.result() != null) {
            try {
                JSONObject json = new JSONObject(response.result().toString());
                // optInt gives 0 when "result" is missing, so such a reply takes the message
                // branch.
                if (json.optInt("result") == 1) {
                    User user = DataUtils.getGson().fromJson(json.getJSONObject("data").toString(), User.class);
                    CookieData cookieData = new CookieData(user.userId, user.sessionId);
                    // The session is saved even when the activity check below fails, but the user
                    // record is written only when that check passes.
                    SessionManager.getInstance(this.fragment.getActivity()).saveSession(cookieData);
                    if (DataUtils.checkActivity(this.fragment.getActivity())) {
                        // Code 10 is the value RegisterFragment.onActivityResult watches for to
                        // close its own screen as well.
                        this.fragment.getActivity().setResult(10);
                        this.fragment.getActivity().finish();
                        UserDao.getInstance(this.fragment.getActivity());
                        UserDao.saveUser(user);
                    }
                } else if (DataUtils.checkActivity(this.fragment.getActivity())) {
                	Toast.makeText(this.fragment.getActivity(), json.optString("msg"), 500).show();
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
        this.fragment.loadingDialog.dismiss();
    }
}
