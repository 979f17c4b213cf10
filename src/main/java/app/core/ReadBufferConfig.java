package app.core;

/** Buffer size for reading command output. */
public final class ReadBufferConfig {
    public static final int bufferSize = 4096;

    private ReadBufferConfig() {
    }
}
