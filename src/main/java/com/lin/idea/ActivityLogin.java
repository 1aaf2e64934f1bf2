/*
 * Collects a login name and password, checks them locally, and sends a login request through
 * ApiTask with a LoginCallback built on this activity. initViews finds both input fields before
 * bindListeners wires the button, so the click handler can read them.
 */
package com.lin.idea;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.lin.idea.c.ApiTask;
import com.lin.idea.c.BaseActivity2;
import com.lin.util.FileNameUtils;

import java.util.HashMap;

/**
 * 登陆 activity
 *
 * **/
public class ActivityLogin extends BaseActivity2 implements View.OnClickListener {
    
    private EditText nameInput;
    
    private EditText passwordInput;
    
    @Override
    public final void initViews() {
        setContentView(R.layout.activity_login);
        nameInput = (EditText) findViewById(R.id.input_name);
        passwordInput = (EditText) findViewById(R.id.input_pwd);
        new LoadingDialog().setup(R.string.top_login, ActivityLogin.this, 1, true);
        
    }
    
    @Override
    public final void bindListeners() {
        findViewById(R.id.btn_login).setOnClickListener(this);
    }
    
    @Override
    public final void loadData() {
    }
    
    
    
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
                
            case R.id.btn_login:
                String loginName = nameInput.getText().toString();
                String password = passwordInput.getText().toString();
                // The name must have at least 6 characters and the password at least one; on
                // either failure a toast is shown and no request is made.
                if (loginName == null || loginName.length() < 6) {
                    Toast.makeText(ActivityLogin.this, R.string.pls_input_login_name, 300).show();
                    return;
                }
                if (password == null || password.length() == 0) {
                    Toast.makeText(ActivityLogin.this, R.string.pls_input_login_password, 300).show();
                    return;
                }
                // A new ApiTask and callback are made on each tap, so every valid press of the
                // button sends its own request.
                ApiTask task = new ApiTask(ActivityLogin.this);
                LoginCallback callback = new LoginCallback(ActivityLogin.this);
                task.setCallback(callback);
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("type", "19");
                params.put("loginName", loginName);
                // The password goes through FileNameUtils.encrypt before it is put in the map, so
                // the typed text itself is not placed in the request params.
                params.put("password", FileNameUtils.getInstance().encrypt(password));
                params.put("userId", String.valueOf(userSession.getUser().userId));
                params.put("flag", "1");
                task.execute(params);
                break;
                
            default:
                break;
        }
    }
    
    
}
