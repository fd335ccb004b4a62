/*
 * Forwards every InputStream call to the stream held in wrapped. The read and skip methods store
 * any IOException in exception before rethrowing it, so the error can still be inspected once the
 * caller has handled it. release clears both fields and adds the instance to the static POOL,
 * locking on POOL while doing so. An instance taken from the pool has a null wrapped and must get
 * a new stream before any call is forwarded.
 */
package app.cache;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;

public final class PooledInputStream extends InputStream {
    /**
     * Shared by every thread; release changes it only while holding the lock on POOL itself.
     */
    public static final ArrayDeque<PooledInputStream> POOL;

    public InputStream wrapped;
    /**
     * Last error thrown by a read or skip; available, close, mark and reset do not set it.
     */
    public IOException exception;

    static {
        char[] hexChars = CacheUtil.HEX_CHARS;
        POOL = new ArrayDeque<>(0);
    }

    // Clears the state and returns this instance to the pool
    public final void release() {
        // Both fields are cleared before the instance is offered, so a pooled instance keeps no
        // stream and no old error.
        exception = null;
        wrapped = null;

        synchronized (POOL) {
            POOL.offer(this);
        }
    }

    @Override
    public int available() throws IOException {
        // Each forwarding method needs wrapped to be set and throws NullPointerException on a
        // released instance.
        return wrapped.available();
    }

    @Override
    public void close() throws IOException {
        wrapped.close();
    }

    @Override
    public void mark(int readLimit) {
        wrapped.mark(readLimit);
    }

    @Override
    public boolean markSupported() {
        return wrapped.markSupported();
    }

    @Override
    public int read() throws IOException {
        try {
            return wrapped.read();
        } catch (IOException e) {
            // The error is stored before it is rethrown, so the caller sees it both ways.
            exception = e;
            throw e;
        }
    }

    @Override
    public synchronized void reset() throws IOException {
        wrapped.reset();
    }

    @Override
    public long skip(long byteCount) throws IOException {
        try {
            return wrapped.skip(byteCount);
        } catch (IOException e) {
            exception = e;
            throw e;
        }
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        try {
            return wrapped.read(buffer);
        } catch (IOException e) {
            exception = e;
            throw e;
        }
    }

    @Override
    public int read(byte[] buffer,
        int byteOffset,
        int byteCount) throws IOException {
        try {
            return wrapped.read(buffer, byteOffset, byteCount);
        } catch (IOException e) {
            exception = e;
            throw e;
        }
    }
}
