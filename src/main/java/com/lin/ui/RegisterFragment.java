/*
 * Registration screen that validates the account and password, then posts a form with type 101
 * carrying the encrypted password and the device id; RegisterCallback finishes the activity on
 * success. A help menu item opens a viewer for a URI built by UriBuilder, using request code 200.
 * Any activity result of 10 also closes this screen.
 */
package com.lin.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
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
import com.lin.utils.UriBuilder;

import java.util.HashMap;

public class RegisterFragment extends BaseFragment implements OnClickListener {
    private TextView accountInput;
    private TextView passwordInput;
    /**
     * Package-visible so RegisterCallback can dismiss it. It is created in initialize, so that
     * must run before the register button is clicked.
     */
    LoadingDialog loadingDialog;

    @Override
    public final View createView(LayoutInflater layoutInflater) {
        View view = layoutInflater.inflate(R.layout.fragment_register, null);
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
        return this.getResources().getString(R.string.account_register);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        menuInflater.inflate(R.menu.common, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        if (item.getItemId() == R.id.common_help) {
            String url = UriBuilder.buildUri("registfragment", null);
            // Intent.ACTION_VIEW lets the system choose the handler for the built URI, and its
            // result comes back through onActivityResult.
            this.startActivityForResult(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(url)), 200);
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register: {
                String accountString = this.accountInput.getText().toString().trim();
                String passwordString = this.passwordInput.getText().toString().trim();
                if (!ApiHelper.isBlank(accountString) && !ApiHelper.isBlank(passwordString)) {
                    // Checked after trimming: a five-character password such as "pass1" gets the
                    // tip toast and no request is sent.
                    if (passwordString.length() < 6) {
                        Toast.makeText(this.getActivity(), R.string.password_tip,
                                500).show();
                        return;
                    }
                    this.loadingDialog.show(this.getResources().getString(R.string.please_waiting));
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("loginName", accountString);
                    params.put("type", "101");
                    // Unlike login, registration sends no device model.
                    params.put("pwd", HashUtils.getInstance().encrypt(passwordString));
                    params.put("imei", CommonUtils.getDeviceId(this.getActivity()));

                    FormRequest formRequest = ApiHelper.buildRequest("http://www.api.example/napi.action?m=index", params, null);
                    MApplication.getApiService().execute(formRequest, new RegisterCallback(this));
                } else {
                    Toast.makeText(this.getActivity(), R.string.account_alert, 500).show();
                }
            }
            default: {
                break;
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, not request code 200. Any child activity that returns
        // 10, as LoginCallback sets after a successful login, closes this screen too.
        if (resultCode == 10) {
            this.getActivity().finish();
        }

    }
}
