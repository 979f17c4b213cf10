/*
 * Byte output stream whose backing array is borrowed from a Volley ByteArrayPool rather than
 * allocated directly. Each write first ensures room, growing through the pool, then lets
 * ByteArrayOutputStream copy the bytes and advance the count. Close and finalization hand the
 * current array back to the pool.
 */
package app.core;

import com.android.volley.toolbox.ByteArrayPool;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class PooledByteArrayOutputStream extends ByteArrayOutputStream {

    private static final int DEFAULT_SIZE = 256;
    private final ByteArrayPool allocator;

    public PooledByteArrayOutputStream(ByteArrayPool allocator) {
        this(allocator, DEFAULT_SIZE);
    }

    public PooledByteArrayOutputStream(ByteArrayPool allocator, int size) {
        this.allocator = allocator;
        // Requests at least 256 bytes, so a smaller size such as 16 still gets 256; the pool may
        // hand back an even larger array.
        buf = allocator.getBuf(Math.max(size, DEFAULT_SIZE));
    }

    // Grows to twice the needed size and hands the old buffer back to the pool.
    private void ensureCapacity(int len) {
        if (count + len <= buf.length) return;
        // Example: with count 200 and a 256-byte buffer, writing 100 bytes asks the pool for (200
        // + 100) * 2 = 600 bytes.
        byte[] newBuf = allocator.getBuf((count + len) * 2);
        System.arraycopy(buf, 0, newBuf, 0, count);
        // Only the old array goes back to the pool; the copied bytes now live in newBuf.
        allocator.returnBuf(buf);
        buf = newBuf;
    }

    @Override
    public void close() throws IOException {
        allocator.returnBuf(buf);
        // After close the buffer reference is null, so the stream must not be written to again.
        buf = null;
        super.close();
    }

    @Override
    public void finalize() {
        allocator.returnBuf(buf);
    }

    @Override
    public synchronized void write(byte[] b, int off, int len) {
        // Growing here first means super.write always finds enough room and never has to replace
        // the pooled array with one of its own.
        ensureCapacity(len);
        super.write(b, off, len);
    }

    @Override
    public synchronized void write(int b) {
        ensureCapacity(1);
        super.write(b);
    }
}
