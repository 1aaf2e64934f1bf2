/*
 * Per-request record that RequestManager keeps in its pending map until the request completes,
 * fails or is cancelled.
 */
package com.lin.http.apache;

import com.lin.http.core.HttpRequest;
import com.lin.http.core.HttpResponse;
import com.lin.http.core.RequestListener;

final class PendingRequest {
	public RequestListener<HttpRequest, HttpResponse> listener;
	
	/**
	 * Shown code assigns 2 on submission and 0 on cancel. cancel also checks for 1, the cache
	 * case.
	 */
	public int state;
	public boolean cacheable;
	public String cacheKey;
	
	public PendingRequest(HttpRequest request, RequestListener<HttpRequest, HttpResponse> listener) {
		this.listener = listener;
	}
}
