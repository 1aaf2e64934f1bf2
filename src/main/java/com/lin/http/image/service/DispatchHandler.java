/*
 * Runs delayed image requests on the handler's thread once their 200 ms wait ends, moving each
 * from the delayed map to the active map and submitting it to the pool.
 */
package com.lin.http.image.service;

import android.os.Handler;
import android.os.Message;

import com.lin.http.util.HttpLogger;

final class DispatchHandler extends Handler {
    private DefaultImageService service;

    DispatchHandler(DefaultImageService service) {
        this.service = service;
    }

    @Override
    public final void dispatchMessage(Message msg) {
        if (msg.what == 1) {
            PendingRequest pendingRequest = (PendingRequest) msg.obj;
            if (pendingRequest != null) {
                // Two-argument remove leaves the map alone if another entry replaced this one;
                // putIfAbsent then rejects the request if the same instance is already active.
                this.service.delayedRequests.remove(pendingRequest.request, pendingRequest);
                if (this.service.activeRequests.putIfAbsent(
                        pendingRequest.request,
                        pendingRequest) == null) {
                    pendingRequest.state = 2;
                    service.getRequestService().execute(
                            pendingRequest.request,
                            this.service.internalListener);
                } else {
                    HttpLogger.error("api", "cannot exec duplicate request (same instance)");
                }
            }
        }
    }
}
