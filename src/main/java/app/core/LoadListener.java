package app.core;

import java.util.List;

/** Hears how MediaLibrary's reading of the device's photos goes. */
public interface LoadListener {
    void onProgress(int current, int total, String path);

    void onBucketsLoaded(List<MediaBucket> buckets);

    void onTotalSize(long totalSize);

    void onLoadFailed();
}
