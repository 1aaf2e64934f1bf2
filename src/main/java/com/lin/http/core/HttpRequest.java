/*
 * The request contract that BaseRequestTask reads. A method of "GET" builds a GET request; any
 * other value builds a POST carrying the body stream.
 */
package com.lin.http.core;

import java.io.InputStream;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Request as seen by the task layer: method, body, headers and URL.
 */
public interface HttpRequest extends UrlSource {
    String getMethod();

    InputStream getBodyStream();

    List<NameValuePair> getHeaders();
}
