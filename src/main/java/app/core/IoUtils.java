package app.core;

import java.io.Closeable;
import java.io.IOException;

/**
 * IO 工具.
 */
public class IoUtils {

    /** Closes the stream when there is one. */
    public static void close(Closeable closeable) throws IOException {
        if (closeable != null) {
            closeable.close();
        }
    }
}
