/*
 * Supplies a list of name/value pairs as a form-urlencoded body. The body is built and encoded in
 * the given charset only when LazyInputStream first needs the stream.
 */
package com.lin.http.util;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.UnsupportedCharsetException;
import java.util.List;

import org.apache.http.NameValuePair;

public class UrlEncodedStream extends LazyInputStream {
    private List<NameValuePair> params;
    private String charset;

    public UrlEncodedStream(List<NameValuePair> params, String charset) {
        this.params = params;
        this.charset = charset;
    }

    public final List<NameValuePair> getParams() {
        return this.params;
    }
    
    /**
     * Names are written as given and only values are URL-encoded, while a null value leaves just
     * the name and '='. For pairs a="x y" and b=null the result is a=x+y&b=.
     */
    private String buildQuery() throws UnsupportedEncodingException {
    	StringBuilder sb = new StringBuilder();
        for (NameValuePair param : params) {
            if (sb.length() > 0) { sb.append('&'); }
            sb.append(param.getName());
            sb.append('=');
            if (param.getValue() != null) {
                sb.append(URLEncoder.encode(param.getValue(), this.charset));
            }
        }
        return sb.toString();
    }
    
    @Override
    protected final InputStream createStream() throws IOException {
        try {
            byte[] buffer = buildQuery().getBytes(this.charset);
            return new ByteArrayInputStream(buffer);
        } catch(UnsupportedCharsetException e) {
            throw new IOException(e.getMessage());
        }
    }

    @Override
    public String toString() {
        // Any exception while building the query is caught and gives an empty string instead.
        String content = "";
        try {
            content = this.buildQuery();
        } catch(Exception ignored) {}
        return content;
    }
}
