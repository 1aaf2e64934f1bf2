/*
 * Supplies the Apache HttpClient pieces to HttpTaskManager: a thread pool sized from
 * RequestManager's CPU-based limits, a client from HeaderInterceptor, a RequestTask for each
 * request, and HTTP/1.1 parameters that carry the manager's user agent and 15-second timeouts. The
 * manager reference is kept so that the interceptor and the tasks can reach the user agent and the
 * common parameters.
 */
package com.lin.http.apache;

import android.content.Context;

import com.lin.http.BaseRequestTask;
import com.lin.http.HttpTaskManager;
import com.lin.http.core.HttpRequest;
import com.lin.http.core.HttpResponse;
import com.lin.http.core.RequestListener;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * 使用Apache Client的实现.
 *
 */
final class ApacheClient extends HttpTaskManager {
    
    final RequestManager manager;
    
    /**
     * 构造方法.
     */
    public ApacheClient(RequestManager manager, Context context) {
        // With 4 CPUs the pool keeps 5 core threads. Because the queue is bounded, it grows toward
        // 9 threads only after 128 tasks are queued. Extra threads idle out after 2 seconds. When
        // the pool and the queue are both full, the oldest queued task is dropped without notice.
        super(context, new ThreadPoolExecutor(RequestManager.MIN_POOL_SIZE, RequestManager.MAX_POOL_SIZE,
                2L, TimeUnit.SECONDS, new LinkedBlockingQueue(128),
                new ThreadPoolExecutor.DiscardOldestPolicy()));
        this.manager = manager;
    }
    
    @Override
    protected final HttpClient newClient() {
        return new HeaderInterceptor(this);
    }
    
    @Override
    protected final BaseRequestTask createTask(HttpRequest request, RequestListener<HttpRequest, HttpResponse> listener) {
        return new RequestTask(this, request, listener);
    }
    
    @Override
    protected final HttpParams createParams() {
        HttpParams params = new BasicHttpParams();
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setUserAgent(params, manager.userAgent);
        // Both values are in milliseconds. The first limits connection setup and the second limits
        // the wait between received packets.
        HttpConnectionParams.setConnectionTimeout(params, 15000);
        HttpConnectionParams.setSoTimeout(params, 15000);
        return params;
    }
    
}
