/*
 * Translates pool callbacks for a request into calls on the caller's listener, found through the
 * service's activeRequests map. A request with no entry there gets no callbacks, which is how a
 * cancel suppresses late results. A finished body is passed on as bytes or decoded into a bitmap,
 * which is also put in the memory cache when the request asks for it; decoding failures become
 * failure callbacks.
 */
package com.lin.http.image.service;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lin.http.core.HttpRequest;
import com.lin.http.core.HttpResponse;
import com.lin.http.core.RequestListener;
import com.lin.http.util.HttpLogger;

final class ServiceListener
        implements
        RequestListener<HttpRequest, HttpResponse> {
    private DefaultImageService service;

    ServiceListener(DefaultImageService service) {
        this.service = service;
    }

    @Override
    public final void onRequestFailed(HttpRequest request,
            HttpResponse response) {
        PendingRequest pendingRequest = this.service.activeRequests
                .get(request);
        
        ImageRequest imageRequest = (ImageRequest) request;
        
        HttpResponse imageResponse = new ImageResponse(
                response.getStatusCode(),
                response.result(),
                response.getHeaders(),
                response.error());
        
        // No entry means the request was cancelled, so the failure is dropped.
        if (pendingRequest != null) {
            pendingRequest.listener.onRequestFailed(imageRequest,
            		imageResponse);
            // Two-argument remove leaves a different entry for the same instance in place.
            this.service.activeRequests.remove(request, pendingRequest);
        }

    }

    @Override
    public final void onRequestFinish(HttpRequest request,
            HttpResponse response) {
        PendingRequest pendingRequest = this.service.activeRequests
                .get(request);
        if (pendingRequest != null) {
        	ImageRequest imageRequest = (ImageRequest) request;
            try {
                // In the decode path a null body fails on its length, and a non-array result fails
                // this cast in either path; both land in the catch.
                byte[] body = (byte[]) response.result();
                if (imageRequest.isRawBytes()) {
                    ImageResponse imageResponse = new ImageResponse(response.getStatusCode(),
                    		body, response.getHeaders(),
                            response.error());
                    pendingRequest.listener.onRequestFinish(imageRequest,
                            imageResponse);
                    this.service.activeRequests.remove(request, pendingRequest);
                } else {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // decodeByteArray returns null for data it can't decode, so the caller may get
                    // a null bitmap; BitmapCache.put ignores a null, so nothing is cached then.
                    Bitmap bitmap = BitmapFactory.decodeByteArray(body,
                                    0, body.length, options);
                    ImageResponse imageResponse = new ImageResponse(response.getStatusCode(),
                            bitmap, response.getHeaders(),
                            response.error());
                    // The caller is told before the bitmap is cached, so a cache get from inside
                    // this callback misses.
                    pendingRequest.listener.onRequestFinish(imageRequest,
                            imageResponse);
                    this.service.activeRequests.remove(request, pendingRequest);
                    if (imageRequest.isUseCache()) {
                        this.service.bitmapCache.put(request.url(), bitmap);
                    }
                }
            } catch (Throwable th) {
                // Throwable also covers an OutOfMemoryError from decoding a large image; the entry
                // is removed first and the throwable becomes the response error.
                HttpLogger.error("image", "unable to decode image " + request.url());
                this.service.activeRequests.remove(request, pendingRequest);
                pendingRequest.listener.onRequestFailed(imageRequest, new ImageResponse(
                        response.getStatusCode(), null, response.getHeaders(), th));
            }
        }
    }

    @Override
    public final void onRequestProgress(HttpRequest request, int written,
            int total) {
        PendingRequest pendingRequest = this.service.activeRequests
                .get(request);
        ImageRequest imageRequest = (ImageRequest) request;
        if (pendingRequest != null && pendingRequest.listener != null) {
            pendingRequest.listener.onRequestProgress(imageRequest,
                    written, total);
        }
    }

    /**
     * Nothing to forward: DefaultImageService.execute already reported the start to the caller
     * before submitting.
     */
    @Override
    public final void onRequestStart(HttpRequest request) {
    }
}
