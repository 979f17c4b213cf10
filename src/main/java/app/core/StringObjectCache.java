package app.core;

import android.util.LruCache;

public final class StringObjectCache extends LruCache<String, Object> {
    private static final int DEFAULT_SIZE = 100;

    public StringObjectCache() {
        super(100);
    }

    public StringObjectCache(int i) {
        super(i);
    }
}
