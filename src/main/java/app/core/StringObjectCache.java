package app.core;

public final class StringObjectCache extends BoundedCache<String, Object> {
    private static final int DEFAULT_SIZE = 100;

    public StringObjectCache() {
        super(100);
    }

    public StringObjectCache(int i) {
        super(i);
    }
}
