/*
 * Wraps a stream whose total length is known and counts every byte the read methods return, so
 * that reaching end of stream before expectedLength bytes turns into an IOException instead of a
 * plain -1. Each read override forwards to the wrapped stream and then passes its result to
 * reportBytesRead, which either adds to bytesRead or performs the shortfall check.
 */
package app.cache;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class ContentLengthInputStream extends FilterInputStream {
    /**
     * Number of bytes the source promised; a value of zero or less never triggers the shortfall
     * error.
     */
    public final long expectedLength;
    public int bytesRead;

    public ContentLengthInputStream(InputStream in, long length) {
        super(in);
        expectedLength = length;
    }

    @Override
    public synchronized int available() throws IOException {
        // Reports the larger of the bytes still expected and what the wrapped stream reports.
        // Example: expected 100, read 40, wrapped reports 10, so this returns 60.
        return (int) Math.max(expectedLength - bytesRead, in.available());
    }

    @Override
    public synchronized int read() throws IOException {
        int b = super.read();
        // A byte counts as 1; end of stream passes -1 so the shortfall check runs.
        reportBytesRead(b >= 0 ? 1 : -1);
        return b;
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        // Routed through the three-argument read so each byte is counted once.
        return read(buffer, 0, buffer.length);
    }

    @Override
    public synchronized int read(byte[] buffer,
        int byteOffset,
        int byteCount) throws IOException {
        int read = super.read(buffer, byteOffset, byteCount);
        reportBytesRead(read);
        return read;
    }

    // Throws when the stream ends before the expected number of bytes was read
    public final void reportBytesRead(int numBytesRead) throws IOException {
        // Example: expected 100, reads totalling 60, then -1 throws; reads totalling exactly 100,
        // then -1 returns normally.
        if (numBytesRead >= 0) {
            bytesRead += numBytesRead;
        } else if (expectedLength - bytesRead > 0) {
            throw new IOException("Failed to read all expected data"
                + ", expected: " + expectedLength
                + ", but read: " + bytesRead);
        }
    }
}
