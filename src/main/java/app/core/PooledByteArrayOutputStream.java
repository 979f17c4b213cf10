package app.core;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class PooledByteArrayOutputStream extends ByteArrayOutputStream {

    private static final int DEFAULT_SIZE = 256;
    private final BufferPool allocator;

    public PooledByteArrayOutputStream(BufferPool allocator) {
        this(allocator, DEFAULT_SIZE);
    }

    public PooledByteArrayOutputStream(BufferPool allocator, int size) {
        this.allocator = allocator;
        buf = allocator.obtain(Math.max(size, DEFAULT_SIZE));
    }

    // Grows to twice the needed size and hands the old buffer back to the pool.
    private void ensureCapacity(int len) {
        if (count + len <= buf.length) return;
        byte[] newBuf = allocator.obtain((count + len) * 2);
        System.arraycopy(buf, 0, newBuf, 0, count);
        allocator.recycle(buf);
        buf = newBuf;
    }

    @Override
    public void close() throws IOException {
        allocator.recycle(buf);
        buf = null;
        super.close();
    }

    @Override
    public void finalize() {
        allocator.recycle(buf);
    }

    @Override
    public synchronized void write(byte[] b, int off, int len) {
        ensureCapacity(len);
        super.write(b, off, len);
    }

    @Override
    public synchronized void write(int b) {
        ensureCapacity(1);
        super.write(b);
    }
}
