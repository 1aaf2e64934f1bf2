/*
 * Edits one text value passed in as msg and returns it to the caller. Saving an empty text only
 * shows a toast. Otherwise it returns result code 1001 with the original flag and the new text,
 * then finishes.
 */
package com.lin.idea;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.lin.idea.base.BaseActivity2;

public class ActivityInfoEdit extends BaseActivity2 implements View.OnClickListener {

	private EditText editText;
	private int flag;

	@Override
	public final void initViews() {
		setContentView(R.layout.edit_activity_info_edit);
		editText = (EditText) findViewById(R.id.editText);
	}

	@Override
	public final void bindListeners() {
		findViewById(R.id.bt_save).setOnClickListener(this);
	}

	@Override
	public final void loadData() {
		editText.setText(getIntent().getStringExtra("msg"));
		// Keeps the typed text when the activity is recreated.
		editText.setFreezesText(true);

		// Puts the cursor after the last character so typing continues the existing text.
		editText.setSelection(editText.getText().toString().length());
		flag = getIntent().getIntExtra("flag", 0);
		new LoadingDialog().show(R.string.info_saving,this, 1, true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_save:
			if (editText.getText().toString().equals("")) {
				Toast.makeText(this, R.string.info_not_null, Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent();
				intent.putExtra("flag", flag);
				intent.putExtra("msg", editText.getText().toString());
				// The caller receives 1001 as the result code, not RESULT_OK.
				setResult(1001, intent);
				finish();
			}
			break;
		}
	}
}
