/*
 * Shows the about screen with the app's version name read from its own package info, leaving the
 * version text empty if that lookup throws anything.
 */
package com.lin.idea;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.lin.R;

public class DialogAbout extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_about);
		TextView version = (TextView) findViewById(R.id.version_text);
		try {
			PackageManager packageManager = getPackageManager();
			PackageInfo packageInfo;
			packageInfo = packageManager
					.getPackageInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS);
			version.setText(packageInfo.versionName);
		} catch (Exception e) {
			version.setText("");
		}
	}
}
