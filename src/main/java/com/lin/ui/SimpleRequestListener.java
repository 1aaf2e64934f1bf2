/*
 * An adapter for RequestListener that ignores start, progress and failure. It passes a finished
 * request to onResult, which subclasses override.
 */
package com.lin.ui;

import com.lin.http.core.HttpResponse;
import com.lin.http.core.RequestListener;
import com.lin.http.core.ResultHolder;
import com.lin.http.core.UrlSource;

/**
 * 默认的请求实现，调用者只需要实现OnResult方法
 *
 */
public class SimpleRequestListener implements RequestListener {
  @Override
  public void onRequestStart(UrlSource source) {
  }

  @Override
  public void onRequestProgress(UrlSource source, int total, int progress) {
  }

  @Override
  public void onRequestFinish(UrlSource source, ResultHolder r) {
    // The holder must be an HttpResponse, or this cast throws ClassCastException.
    onResult((HttpResponse) r);
  }

  @Override
  public void onRequestFailed(UrlSource source, ResultHolder r) {  
  }

  public void onResult(HttpResponse response) {
  }
}
