/*
 * Supplies a fixed string as a lazily built stream. LazyInputStream calls createStream on the
 * first read, and it encodes the content in UTF-8 into an in-memory byte stream. After a reset
 * with no pending mark, the content is encoded again from the start.
 */
package com.lin.http.util;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.UnsupportedCharsetException;

public final class StringBodyStream extends LazyInputStream {
	
    private String content;
    private String charset;

    private StringBodyStream(String content, String charset) {
        this.content = content;
        this.charset = charset;
    }

    public StringBodyStream(String content) {
        this(content, "UTF-8");
    }

    @Override
    protected final InputStream createStream() throws IOException {
        try {
            byte[] buffer = this.content.getBytes(charset);
            return new ByteArrayInputStream(buffer);
        } catch(UnsupportedCharsetException e) {
            // Rewrapped as an IOException so that LazyInputStream stores it and throws it again on
            // later calls.
            throw new IOException(e.getMessage());
        }
    }
    @Override
    public final String toString() {
        return this.content;
    }
}
