/*
 * Base screen that sets the title and sends each outgoing launch through
 * MApplication.resolveIntent first, so "xphai" addresses become explicit intents that carry a
 * fragment name. It also hands out the shared request and image services that MApplication gets
 * from ServiceFactory.
 */
package com.lin.activity;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.ActionBarActivity;

import com.lin.R;
import com.lin.app.MApplication;
import com.lin.http.apache.RequestManager;
import com.lin.http.image.service.DefaultImageService;

/**
 * 修改了startActivity：启动前先通过 urlMap 映射 Intent
 */
public class BaseActivity extends ActionBarActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setTitle(R.string.app_name);
	}

	@Override
	public void startActivityForResult(Intent intent,
			int requestCode, Bundle options) {
		// Launches that come through this overload are remapped before the framework sees them,
		// including those made by the string helpers below.
		intent = urlMap(intent);
		super.startActivityForResult(intent, requestCode, options);
	}

	@Override
	public void startActivityFromFragment(Fragment fragment,
			Intent intent, int requestCode) {
		// Fragment-started launches take a separate framework path, so they are remapped here too.
		intent = urlMap(intent);
		super.startActivityFromFragment(fragment, intent, requestCode);
	}


	public void startActivity(String str) {

		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(str)));

	}

	public void startActivityForResult(String str, int requestCode) {
		startActivityForResult(
				new Intent(Intent.ACTION_VIEW, Uri.parse(str)),
				requestCode);
	}

	public Intent urlMap(Intent intent) {
		Application app = getApplication();
		if (app instanceof MApplication) {
			return ((MApplication) app).resolveIntent(intent);
		}
		return intent;
	}

	public FragmentActivity getBaseActivity() {
		// Returns null once the activity is finishing or restricted, so callers must check the
		// result before using it.
		if (this.isFinishing() || this.isRestricted()) {
			return null;
		}
		return this;
	}


	/**
	 * @return Data Service interface
	 */
	public RequestManager getApiService() {
		MApplication app = MApplication.getInstance();
		return app.getApiService();
	}

	/**
	 * @return Image Service Interface
	 */
	public DefaultImageService getImageService() {
		MApplication app = MApplication.getInstance();
		return app.getImageService();
	}

}
