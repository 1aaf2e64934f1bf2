/*
 * Runs one request in the background and turns the Apache reply into a ParamsResponse.
 * doInBackground checks the network, borrows a client, builds the request with createRequest,
 * reads the body while publishing progress, and returns the client in finally. onPostExecute takes
 * the task out of manager.runningTasks, then calls onRequestFinish or onRequestFailed depending on
 * whether error() is null.
 */
package com.lin.http;

import com.lin.http.core.HttpRequest;
import com.lin.http.core.HttpResponse;
import com.lin.http.core.RequestListener;
import com.lin.http.util.ParamsResponse;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.message.BasicNameValuePair;

/**
 * Runs one HttpRequest with a client of its manager. The result of the response is the body as
 * byte[]; error() is set for a status outside 2xx and for any exception.
 */
public class BaseRequestTask extends BackgroundTask<Void, Integer, HttpResponse> {

    private final HttpTaskManager manager;

    protected final HttpRequest request;

    final RequestListener<HttpRequest, HttpResponse> listener;

    public BaseRequestTask(HttpTaskManager manager, HttpRequest request,
                           RequestListener<HttpRequest, HttpResponse> listener) {
        this.manager = manager;
        this.request = request;
        this.listener = listener;
    }

    @Override
    public HttpResponse doInBackground(Void... params) {
        // When there is no network, no client is taken. The reply has code 0 and a text error, so
        // it ends in onRequestFailed.
        if (!manager.networkHelper.isNetworkAvailable()) {
            return new ParamsResponse(0, null, null, "network unavailable");
        }
        HttpClient client = manager.obtainClient();
        HttpUriRequest httpRequest = null;
        try {
            httpRequest = createRequest();
            httpRequest.setParams(manager.createParams());
            org.apache.http.HttpResponse response = client.execute(httpRequest);
            int code = response.getStatusLine().getStatusCode();
            // Every response header is copied in order as a name/value pair, including repeated
            // names.
            List<NameValuePair> headers = new ArrayList<NameValuePair>();
            for (Header header : response.getAllHeaders()) {
                headers.add(new BasicNameValuePair(header.getName(), header.getValue()));
            }
            byte[] body = readBody(response.getEntity());
            // Only 2xx counts as success. For example, a 404 keeps its body but sets error to the
            // status line text, such as "HTTP/1.1 404 Not Found".
            return new ParamsResponse(code, body, headers,
                    code >= 200 && code < 300 ? null : response.getStatusLine().toString());
        } catch (Exception e) {
            if (httpRequest != null) {
                // frees the client's connection for its next request
                httpRequest.abort();
            }
            // Any failure, including a failed body read, gives code 0, no body and the exception
            // object itself as error.
            return new ParamsResponse(0, null, null, e);
        } finally {
            // This runs on every path after obtainClient, so each borrowed client is released
            // exactly once.
            manager.releaseClient(client);
        }
    }

    private byte[] readBody(HttpEntity entity) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (entity != null) {
            // A null entity gives an empty array. getContentLength is negative when the length is
            // unknown, so listeners can then receive a negative total.
            int total = (int) entity.getContentLength();
            InputStream in = entity.getContent();
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    // Progress is the running byte count after each chunk. A 20000-byte body
                    // reports 8192, then 16384, then 20000, each against the same total.
                    publishProgress(out.size(), total);
                }
            } finally {
                in.close();
            }
        }
        return out.toByteArray();
    }

    /**
     * GET, or POST with the raw body stream; the getHeaders() pairs are set as headers.
     */
    protected HttpUriRequest createRequest() {
        HttpUriRequest result;
        if ("GET".equals(request.getMethod())) {
            result = new HttpGet(request.url());
        } else {
            HttpPost post = new HttpPost(request.url());
            if (request.getBodyStream() != null) {
                // Length -1 marks the stream's size as unknown. A POST without a body stream is
                // sent with no entity.
                post.setEntity(new InputStreamEntity(request.getBodyStream(), -1));
            }
            result = post;
        }
        if (request.getHeaders() != null) {
            for (NameValuePair pair : request.getHeaders()) {
                result.setHeader(pair.getName(), pair.getValue());
            }
        }
        return result;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        // values holds the pair published in readBody: first the bytes read so far, then the
        // content length.
        listener.onRequestProgress(request, values[0], values[1]);
    }

    @Override
    protected void onPostExecute(HttpResponse response) {
        manager.runningTasks.remove(request, this);
        if (response.error() == null) {
            listener.onRequestFinish(request, response);
        } else {
            listener.onRequestFailed(request, response);
        }
    }

    @Override
    protected void onCancelled() {
        // A cancelled task only leaves the running set; no listener callback runs.
        manager.runningTasks.remove(request, this);
    }
}
