/*
 * Mirrors a WebFragment's page-load progress on its progress bar: below 100 the bar shows the
 * value, and at 100 the bar is hidden.
 */
package com.lin.ui;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class ProgressChromeClient extends WebChromeClient{
	
	private  WebFragment owner;
ProgressChromeClient(WebFragment owner) {
	this.owner=owner;
}
@Override
public void onProgressChanged(WebView view, int newProgress) {
	super.onProgressChanged(view, newProgress);
	if (newProgress < 100) {
		owner.progressBar.setProgress(newProgress);
		owner.progressBar.setVisibility(View.VISIBLE);
	} else {
		owner.progressBar.setVisibility(View.GONE);
	}
}

}
