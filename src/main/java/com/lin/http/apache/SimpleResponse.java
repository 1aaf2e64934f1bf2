/*
 * Response handed to callers, holding the decoded body and the error from the base response. It
 * keeps no HTTP status or headers: getStatusCode returns 0 and getHeaders returns null for every
 * instance.
 */
package com.lin.http.apache;

import com.lin.data.service.BasicResponse;
import com.lin.http.core.HttpResponse;

import java.util.List;

import org.apache.http.NameValuePair;

public final class SimpleResponse extends BasicResponse implements HttpResponse {

    public SimpleResponse(Object result, Object error) {
        super(result, error);
    }

    @Override
    public final int getStatusCode() {
        return 0;
    }

    @Override
    public final List<NameValuePair> getHeaders() {
        return null;
    }
    
}
