/*
 * Shows the page named by the "url" query parameter of the launching intent in a WebView, titled
 * from the "title" parameter. createView configures the WebView with JavaScript, zoom and no
 * caching, and hooks a ProgressChromeClient to the progress bar. initialize then loads the URL, so
 * the view must exist first.
 */
package com.lin.ui;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.lin.R;

public class WebFragment extends BaseFragment{

	 private WebView webView;
	 private String url;
	 /**
	  * Package-visible so ProgressChromeClient can update it.
	  */
	 ProgressBar progressBar;
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public final View createView(LayoutInflater layoutInflater) {
		View view=layoutInflater.inflate(R.layout.fragment_web, null);
		this.webView=(WebView) view.findViewById(R.id.webview);
		this.progressBar=(ProgressBar) view.findViewById(R.id.progresbar);
		webView.setHorizontalScrollBarEnabled(true);
		webView.setHorizontalScrollbarOverlay(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.setWebChromeClient(new ProgressChromeClient(this));
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.clearCache(true);
		return view;
	}

	@Override
	public final void bindView(View container) {
		
	}

	@Override
	public final void initialize() {
		url=(String) getQueryParameter("url");
		webView.loadUrl(url);
	}

	@Override
	public final String getTitle() {
		return (String) getQueryParameter("title");
	}

}
