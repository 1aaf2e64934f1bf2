/*
 * An HTTP client built from the manager's createParams() that registers itself as its own request
 * interceptor, so process runs for every outgoing request. The body of process is empty, so
 * requests pass through unchanged.
 */
package com.lin.http;

import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HttpContext;

/**
 * HttpClient with the manager's parameters that passes every request it sends through process.
 */
public class BaseInterceptor extends DefaultHttpClient implements HttpRequestInterceptor {

    public BaseInterceptor(HttpTaskManager manager) {
        super(manager.createParams());
        addRequestInterceptor(this);
    }

    @Override
    public void process(HttpRequest request, HttpContext context) {
    }
}
