/*
 * Login screen that reads the account and password fields, checks them locally, then posts a login
 * form with type 102 through the shared API service, with LoginCallback handling the reply. The
 * loading dialog is created in initialize, shown just before the request and dismissed by the
 * callback, so initialize must run before any click.
 */
package com.lin.ui;

import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;
import android.widget.Toast;

import com.lin.R;
import com.lin.app.MApplication;
import com.lin.http.apache.FormRequest;
import com.lin.http.util.HashUtils;
import com.lin.social.ApiHelper;
import com.lin.utils.CommonUtils;
import com.lin.utils.LoadingDialog;

import java.util.HashMap;

public class LoginFragment extends BaseFragment implements OnClickListener {
    private TextView accountInput;
    private TextView passwordInput;
    /**
     * Package-visible so LoginCallback can dismiss it when the request finishes or fails.
     */
    LoadingDialog loadingDialog;

    @Override
    public final View createView(LayoutInflater layoutInflater) {
        View view = layoutInflater.inflate(R.layout.fragment_login, null);
        this.accountInput = (TextView) view.findViewById(R.id.input_1);
        this.passwordInput = (TextView) view.findViewById(R.id.input_2);
        return view;
    }

    @Override
    public final void bindView(View view) {
        view.findViewById(R.id.register).setOnClickListener(this);
    }

    @Override
    public final void initialize() {
        this.loadingDialog = new LoadingDialog(this.getActivity());
    }

    @Override
    public final String getTitle() {
        return this.getString(R.string.account_login);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register: {
                // Both values are trimmed, so input made only of spaces counts as blank.
                String account = this.accountInput.getText().toString().trim();
                String password = this.passwordInput.getText().toString().trim();
                if (!ApiHelper.isBlank(account) && !ApiHelper.isBlank(password)) {
                    // Length is checked after trimming: "abc12" has 5 characters, so it is
                    // rejected with a toast and no request is sent.
                    if (password.length() < 6) {
                        Toast.makeText(this.getActivity(),
                                R.string.account_isshort, 500).show();
                        return;
                    }

                    this.loadingDialog.show(this.getResources()
                            .getString(R.string.account_regist_loading));
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("loginName", account);
                    params.put("type", "102");
                    // The password goes into the form only after passing through
                    // HashUtils.encrypt.
                    params.put("pwd", HashUtils.getInstance().encrypt(password));
                    // The device id and model are sent in the same form as the credentials.
                    params.put("imei", CommonUtils.getDeviceId(this.getActivity()));
                    params.put("model", Build.MODEL);
                    FormRequest formRequest = ApiHelper.buildRequest(
                            "http://www.api.example/napi.action?m=index", params,
                            null);
                    MApplication.getApiService().execute(
                            formRequest, new LoginCallback(this));
                } else {
                    Toast.makeText(this.getActivity(),
                            R.string.account_alert, 500).show();
                }
            }
            default: {
                break;
            }
        }

    }
}
