/*
 * Presents several input streams as one, read back to back. Each read goes to the stream at index
 * current; when that stream reports end of data, the index moves to the next stream and the read
 * is retried, so -1 is returned only by the last stream. close and reset act on every part and set
 * the position back to the first stream, while mark and skip are refused.
 */
package com.lin.http.util;

import java.io.IOException;
import java.io.InputStream;

public final class ConcatInputStream extends InputStream {
    private InputStream[] input;
    private int count;
    private int current;

    /**
     * Keeps the given array itself and read indexes it directly, so at least one stream is
     * expected.
     */
    public ConcatInputStream(InputStream... streams) {
        this.input = streams;
        this.current = 0;
    }

    @Override
    public final int available() throws IOException {
        // Sums what the remaining parts report, but any part that reports 0 or less makes the
        // whole result 0 rather than a partial total.
        int count = 0;
        for(int i = this.current; i < this.input.length; i++) {
            int available = this.input[i].available();
            if(available <= 0) {
                return 0;
            }
            count += available;
        }
        return count;
    }

    @Override
    public final synchronized void close() throws IOException {
        for(InputStream stream : this.input) {
            stream.close();
        }
        this.count = 0;
        this.current = 0;
    }

    @Override
    public final synchronized void mark(int readlimit) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean markSupported() {
        return false;
    }

    @Override
    public final int read() throws IOException {
        int result;
        while(true) {
            result = this.input[this.current].read();
            if(result >= 0) {
                ++this.count;
                break;
            }

            // On the last stream the -1 is passed back as the end of the whole sequence instead of
            // moving past the end of the array.
            if(this.current >= this.input.length - 1) {
                break;
            }

            this.current++;
            this.count = 0;
        }
        return result;
    }

    @Override
    public final int read(byte[] buffer, int offset, int size) throws IOException {
        int result;
        while(true) {
            result = this.input[this.current].read(buffer, offset, size);
            if(result >= 0) {
                this.count += result;
                break;
            }

            if(this.current >= this.input.length - 1) {
                break;
            }

            this.current++;
            this.count = 0;
        }
        return result;
    }

    @Override
    public final int read(byte[] buffer) throws IOException {
        return this.read(buffer, 0, buffer.length);
    }

    @Override
    public final synchronized void reset() throws IOException {
        for(InputStream stream : this.input) {
            stream.reset();
        }
        this.count = 0;
        this.current = 0;
    }

    @Override
    public final long skip(long bytes) throws IOException {
        throw new IOException("unsupported operation: skip");
    }
}
