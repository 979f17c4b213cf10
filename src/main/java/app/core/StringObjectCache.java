/*
 * Least-recently-used cache from String keys to arbitrary objects, holding 100 entries unless
 * another limit is given.
 */
package app.core;

import android.util.LruCache;

public final class StringObjectCache extends LruCache<String, Object> {
    private static final int DEFAULT_SIZE = 100;

    public StringObjectCache() {
        super(DEFAULT_SIZE);
    }

    public StringObjectCache(int maxSize) {
        super(maxSize);
    }
}
