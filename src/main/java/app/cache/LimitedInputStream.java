/*
 * Wraps a PooledInputStream and, once mark(n) is called, lets only n more bytes be read or skipped
 * until reset. Each read or skip first asks clampToLimit to shrink the request to the remaining
 * allowance (or returns end of stream when it is 0), then passes the count actually moved to
 * consumeLimit. Example: mark(10), then read(buf, 0, 8) moves 8 bytes and leaves 2; the next
 * read(buf, 0, 8) asks for only 2; the one after that returns -1.
 */
package app.cache;

import java.io.FilterInputStream;
import java.io.IOException;

public final class LimitedInputStream extends FilterInputStream {
    // Integer.MIN_VALUE means no mark is set
    public int limit = Integer.MIN_VALUE;

    public LimitedInputStream(PooledInputStream in) { super(in);}

    @Override
    public int available() throws IOException {
        // With a mark set, the answer never exceeds the remaining allowance.
        return limit == Integer.MIN_VALUE ? super.available() :
            Math.min(limit, super.available());
    }

    @Override
    public synchronized void mark(int readLimit) {
        super.mark(readLimit);
        // The allowance starts at the mark's read limit and shrinks from there.
        limit = readLimit;
    }

    @Override
    public int read() throws IOException {
        long newLimit = clampToLimit(1);
        // -1 from clampToLimit means the allowance is used up, reported as end of stream.
        if (newLimit == -1) {
            return -1;
        }
        int value = super.read();
        consumeLimit(1);
        return value;
    }

    @Override
    public synchronized void reset() throws IOException {
        super.reset();
        // Clears the allowance so reads after reset are unlimited again.
        limit = Integer.MIN_VALUE;
    }

    @Override
    public long skip(long byteCount) throws IOException {
        long newLimit = clampToLimit(byteCount);
        if (newLimit == -1) {
            // An exhausted allowance makes skip return 0, not -1.
            return 0;
        }
        long skipped = super.skip(newLimit);
        consumeLimit(skipped);
        return skipped;
    }

    @Override
    public int read(byte[] buffer, int byteOffset, int byteCount)
        throws IOException {
        int newByteCount = (int) clampToLimit(byteCount);
        if (newByteCount == -1) {
            return -1;
        }
        int read = super.read(buffer, byteOffset, newByteCount);
        consumeLimit(read);
        return read;
    }

    public final long clampToLimit(long byteCount) {
        // A spent allowance returns the -1 sentinel, which each caller maps to its own
        // end-of-stream result.
        if (limit == 0) {
            return -1;
        }
        if (limit != Integer.MIN_VALUE) {
            // Requests are only shortened while a mark is set.
            if (byteCount > limit) {
                byteCount = limit;
            }
        }
        return byteCount;
    }

    public final void consumeLimit(long bytesRead) {
        // End of stream moves nothing, so the allowance stays as it is.
        if (limit == Integer.MIN_VALUE || bytesRead == -1) {
            return;
        }
        limit -= (int) bytesRead;
    }
}
