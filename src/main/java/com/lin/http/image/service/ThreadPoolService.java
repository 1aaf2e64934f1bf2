/*
 * Runs image load tasks on a bounded thread pool and supplies HTTP/1.1 parameters with one-minute
 * connect and read timeouts. Each task it creates is an ImageLoadTask, which reaches the service's
 * disk cache lock through this class.
 */
package com.lin.http.image.service;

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
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

final class ThreadPoolService extends HttpTaskManager {
    final DefaultImageService service;

    public ThreadPoolService(DefaultImageService service, Context context) {
        // Threads above the core count are added only once the 128-slot queue is full and end
        // after 2 idle seconds; when every thread is busy and the queue is full, the oldest queued
        // task is dropped for the new one.
        super(context, new ThreadPoolExecutor(
                DefaultImageService.corePoolSize, DefaultImageService.maxPoolSize,
                2,
                TimeUnit.SECONDS,
                new LinkedBlockingQueue(128),
                new ThreadPoolExecutor.DiscardOldestPolicy()));
        this.service = service;
    }

    @Override
    protected final BaseRequestTask createTask(
            HttpRequest request,
            RequestListener<HttpRequest, HttpResponse> listener) {
        return new ImageLoadTask(this, request, listener);
    }

    @Override
    protected final HttpParams createParams() {
        HttpParams httpParams = new BasicHttpParams();
        HttpProtocolParams.setVersion(httpParams,
                HttpVersion.HTTP_1_1);
        HttpConnectionParams.setConnectionTimeout(httpParams,
                60000);
        HttpConnectionParams.setSoTimeout(httpParams, 60000);
        return httpParams;
    }
}
