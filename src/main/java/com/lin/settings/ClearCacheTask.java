/*
 * Empties the cache store and the image cache directory on a background thread. It then dismisses
 * the fragment's progress dialog on the main thread.
 */
package com.lin.settings;

import android.os.AsyncTask;

import com.lin.app.MApplication;
import com.lin.cachedb.CacheStore;
import com.lin.http.util.NetworkUtils;
import com.lin.utils.DataUtils;

import java.io.File;

final class ClearCacheTask extends AsyncTask<String, Void, String> {
	private SettingsFragment fragment;

	ClearCacheTask(SettingsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected String doInBackground(String... params) {
		return clearCache();
	}

	@Override
	protected void onPostExecute(String result) {
		// The dialog is dismissed only when DataUtils.checkActivity accepts the fragment's current
		// activity.
		if (DataUtils.checkActivity(fragment.getActivity())) {
			fragment.progressDialog.dismiss();
		}
		super.onPostExecute(result);
	}

	private static String clearCache() {
		try {
			CacheStore.getInstance(MApplication.getInstance());
			CacheStore.delete(null);

			File f = new File(NetworkUtils.imageCacheDir);
			if (f.exists()) {
				String[] tempList = f.list();
				// Names are joined to imageCacheDir with no separator, so imageCacheDir must end with one.
				// Only top-level entries are removed.
				for (String element : tempList) {
					// 删除文件
					new File(NetworkUtils.imageCacheDir + element).delete();
				}
			}
		} catch (Exception ex) {
			// Any failure is only logged, so onPostExecute still runs and the dialog is still
			// dismissed.
			ex.printStackTrace();
		}
		return null;

	}
}
