/*
 * Adds the HTTP status code and response headers to a result holder.
 */
package com.lin.http.core;

import java.util.List;

import org.apache.http.NameValuePair;

public interface HttpResponse extends ResultHolder {
    int getStatusCode();

    List<NameValuePair> getHeaders();
}
