/*
 * Defers opening the real stream until the first call that needs data, then forwards every read,
 * skip and available call to it. getStream creates the stream once through createStream and caches
 * it. A failed creation is remembered, so later calls throw that same exception. mark and reset
 * keep a count, so a reset with no pending mark drops the stream and the content is created and
 * read again from the start.
 */
package com.lin.http.util;

import java.io.IOException;
import java.io.InputStream;

public abstract class LazyInputStream extends InputStream {
	
    private InputStream stream;
    private IOException error;
    private int markCount;

    private synchronized InputStream getStream() throws IOException {
        // A stored creation failure is thrown again on every later call, and reset does not clear
        // it.
        if(this.error != null) {
            throw this.error;
        }

        if(this.stream == null) {
            try {
                this.stream = this.createStream();
            } catch(IOException e) {
                this.error = e;
                throw this.error;
            }
        }
        return this.stream;
    }

    protected abstract InputStream createStream() throws IOException;

    @Override
    public int available() throws IOException {
        return this.getStream().available();
    }

    @Override
    public void close() throws IOException {
        if(this.stream != null) {
            this.getStream().close();
        }
    }

    @Override
    public void mark(int readlimit) {
        // Before the first read there is no stream yet, so the mark is ignored and not counted.
        if(this.stream != null) {
            this.stream.mark(readlimit);
            ++this.markCount;
        }
    }

    @Override
    public synchronized void reset() throws IOException {
        // With no counted marks, closes and drops the stream so that the next read calls
        // createStream again from the start. Otherwise each reset uses up one mark.
        if(this.markCount == 0) {
            this.close();
            this.stream = null;
        } else {
            this.getStream().reset();
            --this.markCount;
        }
    }

    @Override
    public boolean markSupported() {
        // Before the stream exists it reports true, because reset then recreates the content from
        // the start.
        return this.stream == null ? true : this.stream.markSupported();
    }

    @Override
    public int read() throws IOException {
        return this.getStream().read();
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        return this.getStream().read(buffer, offset, length);
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        return this.getStream().read(buffer);
    }

    @Override
    public long skip(long bytes) throws IOException {
        return this.getStream().skip(bytes);
    }
}
