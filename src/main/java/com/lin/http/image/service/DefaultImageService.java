/*
 * Serves image requests from the memory cache or, on a miss, through a lazily created thread pool.
 * Each request is tracked by instance in activeRequests while it runs; delayed ones first wait 200
 * ms in delayedRequests until DispatchHandler moves them over. The pool reports to
 * ServiceListener, which looks up the pending entry and forwards to the caller's listener, so
 * removing an entry on cancel silences later callbacks. diskCacheLock is shared with the load
 * tasks.
 */
package com.lin.http.image.service;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.lin.http.HttpTaskManager;
import com.lin.http.cache.BitmapCache;
import com.lin.http.core.HttpRequest;
import com.lin.http.core.HttpResponse;
import com.lin.http.core.Marker;
import com.lin.http.core.RequestListener;
import com.lin.http.util.HttpLogger;

import java.util.concurrent.ConcurrentHashMap;

public class DefaultImageService implements Marker {
	private static final int cpuCount = Runtime.getRuntime()
			.availableProcessors();

	static final int corePoolSize = cpuCount + 1;

	private Context context;
	BitmapCache bitmapCache;
	final ConcurrentHashMap<ImageRequest, PendingRequest> activeRequests = new ConcurrentHashMap<ImageRequest, PendingRequest>();
	final ConcurrentHashMap<ImageRequest, PendingRequest> delayedRequests = new ConcurrentHashMap<ImageRequest, PendingRequest>();

	/**
	 * With 4 processors the pool runs 5 core threads and at most 9.
	 */
	static final int maxPoolSize = (cpuCount << 1) + 1;
	final Object diskCacheLock = new Object();
	final RequestListener<HttpRequest, HttpResponse> internalListener = new ServiceListener(
			this);

	/**
	 * Built with the constructing thread's looper, so that thread must have one.
	 */
	private Handler dispatchHandler = new DispatchHandler(this);
	private HttpTaskManager requestService;

	public DefaultImageService(Context context) {
		this.context = context;
		bitmapCache = BitmapCache.getInstance(null);
	}

	public final void execute(
			ImageRequest httpRequest,
			RequestListener<ImageRequest, HttpResponse> listener) {
		listener.onRequestStart(httpRequest);
		if (httpRequest.isUseCache()) {
			Bitmap bitmap = this.bitmapCache.get(httpRequest.url());
			// A hit finishes before execute returns, with status code 1 and no headers.
			if (bitmap != null) {
				listener.onRequestFinish(httpRequest, new ImageResponse(1,
						bitmap, null, null));
				return;
			}
		}
		PendingRequest pendingRequest = new PendingRequest(httpRequest,
				listener);
		// Delayed requests are not active yet, so the duplicate check happens only when
		// DispatchHandler runs them.
		if (httpRequest.isDelayed()) {
			this.delayedRequests.put(httpRequest, pendingRequest);
			Message message = new Message();
			message.what = 1;
			message.obj = pendingRequest;
			this.dispatchHandler.sendMessageDelayed(message, 200);
		} else if (this.activeRequests.putIfAbsent(httpRequest, pendingRequest) == null) {
			// Set before submission so cancel knows the pool holds this request.
			pendingRequest.state = 2;
			getRequestService().execute(httpRequest, this.internalListener);
		} else {
			HttpLogger.error("api",
					"cannot exec duplicate request (same instance)");
		}
	}

	public final Bitmap getCachedBitmap(ImageRequest request) {
		Bitmap bitmap = null;
		if (request.isUseCache()) {
			bitmap = this.bitmapCache.get(request.url());
		}
		return bitmap;
	}

	/**
	 * A delayed request still waiting lives only in delayedRequests, so removing its message stops
	 * it; an active entry is removed only if still mapped to this object, and the pool is told to
	 * cancel it when its state shows it was submitted.
	 */
	public final void cancel(ImageRequest key) {
		PendingRequest pendingRequest = this.activeRequests
				.get(key);
		if (key.isDelayed()) {
			PendingRequest delayedRequest = this.delayedRequests
					.remove(key);
			if (delayedRequest != null) {
				this.dispatchHandler.removeMessages(1, delayedRequest);
			}
		}
		if (pendingRequest != null) {
			this.activeRequests.remove(key, pendingRequest);
			if (pendingRequest.state == 2) {
				getRequestService().cancel(key, this.internalListener, true);
			} else if (pendingRequest.state == 1
					&& HttpLogger.isLoggable(Log.DEBUG)) {
				HttpLogger.debug("image", "abort (cache.) " + key.url());
			}
			pendingRequest.state = 0;
		}
	}

	final synchronized HttpTaskManager getRequestService() {
		if (this.requestService == null) {
			this.requestService = new ThreadPoolService(this, this.context);
		}
		return this.requestService;
	}
}
