/*
 * Start screen that shows the app loading dialog and runs a DownloadTask driven by one
 * DownloadInfo. bindListeners creates that DownloadInfo and loadData passes it to the dialog and
 * the task, so bindListeners must run first. Progress and completion go to IndexDownloadListener,
 * cancelling the dialog goes to IndexCancelListener, and onDestroy stops the task. The resume and
 * pause hooks report to the umeng analytics agent.
 */
package com.lin.idea;

import android.view.View;

import com.lin.idea.base.BaseActivity2;
import com.lin.loader.DownloadTask;
import com.lin.util.DownloadInfo;

public class ActivityIndex extends BaseActivity2 implements View.OnClickListener {

	private LoadingDialog dialogHelper;
	DownloadInfo settings;
	DownloadTask loader;
	String content;
	@Override
	public final void initViews() {
		setContentView(R.layout.idea_activity_index);
		dialogHelper=new LoadingDialog();
	}

	@Override
	public final void bindListeners() {
		settings = new DownloadInfo();
		dialogHelper.setOnCancelListener(new IndexCancelListener(this));
		dialogHelper.show(R.string.app_loading, this, 6, true);
	}

	@Override
	public final void loadData() {
		dialogHelper.setDownloadInfo(settings);
		// The task is prepared before start; content copies settings.path between the two calls.
		loader = new DownloadTask(this, settings, new IndexDownloadListener(this),false,settings.path);
		loader.prepare();
		content=new String(settings.path);
		loader.start();
	}

	@Override
	public void onClick(View v) {
	}
	@Override
    public void onResume() {
    	super.onResume();
        com.umeng.analytics.MobclickAgent.onResume(this);
    }
    @Override
    public void onPause() {
    	super.onPause();
        com.umeng.analytics.MobclickAgent.onPause(this);
    }
	@Override
	protected void onDestroy() {
		// Assumes loadData has run, since loader is only assigned there.
		loader.stop();
		super.onDestroy();
	}
}
