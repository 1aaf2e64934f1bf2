/*
 * Builds POST requests whose body is a FormEntity made from a map of form fields, with a separate
 * list of header pairs. RequestTask recognises the FormEntity body and re-encodes its pairs
 * together with the common parameters. The instance itself only returns the URL, method, body and
 * headers it was built with.
 */
package com.lin.http.apache;

import com.lin.http.core.HttpRequest;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * A POST request whose body is a FormEntity of the form fields. getHeaders returns the header
 * pairs, not the form fields.
 */
public final class FormRequest implements HttpRequest {
    private String url;
    private String method;
    private InputStream body;
    private List<NameValuePair> headers;
    
    /**
     * This constructor leaves headers null, so getHeaders returns null for instances built through
     * it.
     */
    private FormRequest(String url, String method, InputStream body) {
        this.url = url;
        this.method = method;
        this.body = body;
    }
    
    public FormRequest(String url, String method, InputStream body, List<NameValuePair> headers) {
        this(url, method, body);
        this.headers = headers;
    }
    
    public static FormRequest post(String url, Map<String, String> params, Map<String, String> headers) {
        // The fields are added in the map's iteration order. A null value becomes the text "null"
        // through String.valueOf.
        List<NameValuePair> mParamList = new ArrayList<NameValuePair>();
        if (params != null && !params.isEmpty()) {
            for (String key : params.keySet()) {
                mParamList.add(new BasicNameValuePair(key, String.valueOf(params.get(key))));
            }
        }
        
        // This list is created even when the headers map is null or empty, so requests built by
        // post always have a non-null header list.
        List<NameValuePair> mHeaderList = new ArrayList<NameValuePair>();
        if (headers != null && !headers.isEmpty()) {
            for (String key : headers.keySet()) {
                mHeaderList.add(new BasicNameValuePair(key, String.valueOf(headers.get(key))));
            }
        }
        
        FormRequest mReq = new FormRequest(url, "POST", new FormEntity(mParamList),mHeaderList);
        mReq.collectKeys(params);
        return mReq;
    }
    
    @Override
    public final String url() {
        return this.url;
    }

    @Override
    public final String toString() {
        // This appends the URL to Object's default class-and-hash text.
        return super.toString() + url;
    }

    @Override
    public final String getMethod() {
        return method;
    }

    @Override
    public final InputStream getBodyStream() {
        return body;
    }
    
    @Override
    public final List<NameValuePair> getHeaders() {
        return headers;
    }
    
    private void collectKeys(Map<String, ?> params) {
        if (params == null) {
            return;
        }
        List<String> keys = new ArrayList<String>();
        for (String k : params.keySet()) {
            keys.add(k);
        }
    }
    
}
