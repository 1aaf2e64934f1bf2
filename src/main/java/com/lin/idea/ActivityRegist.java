/*
 * Registers an account from three inputs. onClick checks them, then sends the login name, the
 * encoded password and the session's user id through an ApiTask whose result goes to
 * RegistResultCallback. Each failed check shows its own toast and returns before any request is
 * built.
 */
package com.lin.idea;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.Toast;

import com.lin.idea.c.ApiTask;
import com.lin.idea.c.BaseActivity2;
import com.lin.util.FileNameUtils;

import java.util.HashMap;

public class ActivityRegist extends BaseActivity2 implements OnClickListener {

	private EditText loginNameInput;
	private EditText passwordInput;
	private EditText confirmInput;

	@Override
	public final void initViews() {
		setContentView(R.layout.regist);
		loginNameInput = (EditText)findViewById(R.id.loginName);
		passwordInput = (EditText)findViewById(R.id.password);
		confirmInput = (EditText)findViewById(R.id.confirm);
	}

	@Override
	public final void bindListeners() {
		findViewById(R.id.ok).setOnClickListener(this);
	}

	@Override
	public final void loadData() {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ok:
			String loginName = loginNameInput.getText().toString();
			String password = passwordInput.getText().toString();
			String confirm = confirmInput.getText().toString();
			// Login names shorter than six characters are refused: "abcde" fails and "abcdef"
			// passes.
			if (loginName == null || loginName.length() < 6) {
				Toast.makeText(this, R.string.error_loginName, 300).show();
				return;
			}
			// Only the password must be non-empty; an empty confirm field then fails the equality
			// check below.
			if (password == null || confirm == null
					|| password.length() == 0) {
				Toast.makeText(this, R.string.error_password, 300).show();
				return;
			}
			if (!password.equals(confirm)) {
				Toast.makeText(this, R.string.error_confirm, 300).show();
				return;
			}
			ApiTask task = new ApiTask(this);
			task.setCallback(new RegistResultCallback(this));
			HashMap<String, String> values = new HashMap<String, String>();
			values.put("type", "19");
			values.put("loginName", loginName);
			// The password passes through FileNameUtils.encode before it is sent, never as typed.
			values.put("password", FileNameUtils.getInstance().encode(password));
			int userId = UserSession.getInstance().userId;
			// The current session's user id goes along with the new login name.
			values.put("userId", userId + "");
			values.put("flag", "2");
			task.execute(values);
			break;
		}
	}
}
