/*
 * The single listener that RequestManager hands to the client for every request. On finish or
 * failure it looks up the request's PendingRequest, decodes the byte result as UTF-8, wraps it
 * with the error in a SimpleResponse and forwards it to the caller's listener. A successful body
 * is also written to the cache. Requests with no pending entry, such as cancelled ones, are
 * ignored. Start and progress are not forwarded, because RequestManager already signals start
 * itself.
 */
package com.lin.http.apache;

import com.lin.http.core.HttpRequest;
import com.lin.http.core.RequestListener;
import com.lin.http.core.ResultHolder;
import com.lin.http.core.UrlSource;

import java.io.UnsupportedEncodingException;

/**
 * ResponseListener代理类.
 */
final class ResponseListener implements RequestListener {
    
    private RequestManager manager;

    ResponseListener(RequestManager manager) {
        this.manager = manager;
    }
    
    @Override
    public final void onRequestProgress(UrlSource source, int written, int total) {
        
    }
    
    @Override
    public final void onRequestStart(UrlSource source) {
        
    }
    
    @Override
    public final void onRequestFailed(UrlSource source, ResultHolder response) {
        HttpRequest request = (HttpRequest) source;
        PendingRequest pendingRequest = manager.pending.get(request);
        if (pendingRequest != null) {
            try {
                // A null or non-byte result throws here, and the catch then forwards an empty body
                // with the same error.
                byte[] byteResult = (byte[])response.result();
                String strResult = new String(byteResult, "utf-8");
                SimpleResponse resp = new SimpleResponse(strResult, response.error());
            	pendingRequest.listener.onRequestFailed(request, resp);
    		} catch (Exception e) {
    			SimpleResponse resp = new SimpleResponse("", response.error());
            	pendingRequest.listener.onRequestFailed(request, resp);
    			e.printStackTrace();
    		}
        }
        // The entry is removed after the caller has been told, whether or not decoding succeeded.
        if (pendingRequest != null) {
            manager.pending.remove(request, pendingRequest);
        }
    }
    
    @Override
    public final void onRequestFinish(UrlSource source, ResultHolder response) {
        HttpRequest request = (HttpRequest) source;
        
        PendingRequest pendingRequest = manager.pending.get(request);
        if (pendingRequest != null) {
        	try {
        		byte[] byteResult = (byte[])response.result();
				String strResult = new String(byteResult, "utf-8");
        		SimpleResponse resp = new SimpleResponse(strResult, response.error());
				pendingRequest.listener.onRequestFinish(request, resp);
				// The body is cached only when the request came through executeWithCache with a
				// key. The entry is then removed so that the same request can be executed again.
				manager.saveToCache(pendingRequest, strResult);
				manager.pending.remove(request, pendingRequest);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
        }
    }
    
}
