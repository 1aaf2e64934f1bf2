/*
 * Runs each HttpRequest as a BaseRequestTask on a supplied Executor and records it in a concurrent
 * map keyed by the request, so the same request cannot be started again while its entry is
 * present. Cancellation looks the task up in that map and acts only when the caller passes the
 * very listener the task was created with. The package-visible obtainClient and releaseClient lend
 * out and take back HttpClient objects; a returned client is queued only while fewer than four are
 * waiting, otherwise it is shut down. createTask, newClient and createParams are protected so
 * subclasses can change the task, client type or protocol parameters.
 */
package com.lin.http;

import android.content.Context;

import com.lin.http.core.HttpRequest;
import com.lin.http.core.HttpResponse;
import com.lin.http.core.Marker;
import com.lin.http.core.RequestListener;
import com.lin.http.util.HttpLogger;
import com.lin.http.util.NetworkInfoHelper;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;

import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * Runs HttpRequest tasks on the given executor and keeps up to four HttpClient instances for
 * reuse.
 */
public class HttpTaskManager implements Marker<HttpRequest, HttpResponse> {

    /* 上下文 */
    private Context context;

    /* 线程池 */
    private Executor executor;

    /* HttpClient 对象 */
    /*(package)*/ final ConcurrentLinkedQueue<HttpClient> clientPool = new ConcurrentLinkedQueue<HttpClient>();

    /* 网络工具 */
    NetworkInfoHelper networkHelper;

    // (package)可访问
    final ConcurrentHashMap<HttpRequest, BaseRequestTask> runningTasks = new ConcurrentHashMap<HttpRequest, BaseRequestTask>();

    /**
     * Builds the NetworkInfoHelper from the same context; the client pool and task map start
     * empty.
     */
    public HttpTaskManager(Context context, Executor executor) {
        // 上下文
        this.context = context;
        // 线程池
        this.executor = executor;
        // 初始化网络工具
        networkHelper = new NetworkInfoHelper(context);
    }


    /**
     * The returned task is what execute registers and starts, and its listener field is what
     * cancel compares against.
     */
    protected BaseRequestTask createTask(HttpRequest request, RequestListener<HttpRequest, HttpResponse> listener) {
        return new BaseRequestTask(this, request,
                listener);
    }

    public final void execute(HttpRequest request,
                              RequestListener<HttpRequest, HttpResponse> listener) {

        // 创建任务
        BaseRequestTask task = createTask(request, listener);
        // putIfAbsent makes the check and the insert one atomic step, so two threads submitting
        // the same request cannot both start it; the map matches keys through HttpRequest's equals
        // and hashCode.
        BaseRequestTask tk = runningTasks.putIfAbsent(request, task);
        // Null means this call inserted the task, so only then is it started; a non-null value is
        // the already registered task and the new one is dropped unstarted.
        if (tk == null) {
            task.execute(executor);
        } else {
            HttpLogger.error("http",
                    "cannot exec duplicate request (same instance)");
        }
    }

    public final void cancel(HttpRequest request,
                             RequestListener<HttpRequest, HttpResponse> listener, boolean force) {

        // remove pending request task
        BaseRequestTask task = runningTasks.get(request);
        // Compares listeners by reference: a different listener object, even an equal one, leaves
        // the task running, and an unknown request does nothing.
        if (task != null && task.listener == listener) {
            // The two-argument remove deletes the entry only if it still maps to this task, so a
            // task registered concurrently in its place is kept.
            runningTasks.remove(request, task);
            task.cancel(force);
        }

    }

    protected HttpClient newClient() {
        return new DefaultHttpClient();
    }

    /* 从池中取出HttpClient，池为空时新建 */
    HttpClient obtainClient() {
        // poll returns null on an empty queue, which falls back to newClient; only pooled clients
        // are limited, not the number created.
        HttpClient client = clientPool.poll();
        return client == null ? newClient() : client;
    }

    /* 归还HttpClient，池中最多保留4个 */
    void releaseClient(HttpClient client) {
        // Clients beyond the fourth are not kept; their connections are shut down.
        if (clientPool.size() < 4) {
            clientPool.add(client);
        } else {
            // Shutting down the connection manager closes that client's connections, so the client
            // is not usable afterwards.
            client.getConnectionManager().shutdown();
        }
    }

    /**
     * Returns a new parameter set on each call, with only the protocol version set to HTTP/1.1.
     */
    protected HttpParams createParams() {
        HttpParams params = new BasicHttpParams();
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        return params;
    }
}
