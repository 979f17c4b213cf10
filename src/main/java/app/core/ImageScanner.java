/*
 * A scan runs on a new thread started by start(). It reads image ids, paths and sizes from
 * MediaStore ordered by date taken, hashes each file and reports progress. It then groups the
 * hashes, posts each group and posts onFinish last. post queues one message per event on the main
 * looper; the message calls every callback registered when it runs. Removing the last callback
 * sets the cancelled flag. That stops the cursor loop and skips grouping, but onFinish is still
 * posted.
 */
package app.core;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;

import com.app.booster.app.BoostApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Reads the device's photos from MediaStore and groups those that look alike: each photo is reduced to a
 * 64-bit difference hash (a 9x8 grey thumbnail, one bit per neighbouring pixel pair) and joins the first
 * group whose first photo lies within {@link #MAX_DISTANCE} differing bits. The photo with the most
 * pixels (then the largest file) is the best of its group; the others come ticked, as the screen's
 * auto-select switch starts on. Callbacks arrive on the main thread.
 */
public class ImageScanner {
    /**
     * The limit is 10 differing bits out of 64; two hashes that differ in at most 10 bit positions
     * count as alike.
     */
    public static final int MAX_DISTANCE = 10;
    /**
     * Nine columns give eight neighbour comparisons per row, and eight rows give exactly 64 bits,
     * which fills one long.
     */
    private static final int HASH_WIDTH = 9;
    private static final int HASH_HEIGHT = 8;
    /**
     * The smallest side to aim for in the sampled decode; the sample size keeps doubling only
     * while both sides would stay at least this large.
     */
    private static final int DECODE_SIZE = 64;

    public interface ScanCallback {
        void onGroupFound(ImageGroup group);

        void onProgress(int current, int total, String filePath);

        void onMaxProgress(int total);

        void onScanStart();

        void onFinish();
    }

    /**
     * Copy-on-write, so post's loop on the main thread can iterate over a snapshot while callbacks
     * are added or removed elsewhere.
     */
    private final List<ScanCallback> callbacks = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Volatile, because one thread sets it through removeCallback or start while the scan thread
     * reads it.
     */
    private volatile boolean cancelled;

    public void addCallback(ScanCallback callback) {
        callbacks.add(callback);
    }

    public void removeCallback(ScanCallback callback) {
        callbacks.remove(callback);
        // Cancels only when no callback is left to receive results; the next start() clears the
        // flag again.
        if (callbacks.isEmpty()) {
            cancelled = true;
        }
    }

    public void start() {
        // Cleared before the thread starts, so a scan that follows a cancelled one runs normally.
        cancelled = false;
        post(ScanCallback::onScanStart);
        ContentResolver resolver = BoostApplication.getInstance().getContentResolver();
        // Each call starts its own thread, so two calls run two scans that share the callback list
        // and the cancelled flag.
        new Thread(() -> scan(resolver)).start();
    }

    private void post(java.util.function.Consumer<ScanCallback> call) {
        mainHandler.post(() -> {
            for (ScanCallback callback : callbacks) {
                call.accept(callback);
            }
        });
    }

    private void scan(ContentResolver resolver) {
        List<SimilarImageItem> images = new ArrayList<>();
        String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.SIZE};
        try (Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
                MediaStore.Images.Media.DATE_TAKEN)) {
            int total = cursor == null ? 0 : cursor.getCount();
            post(callback -> callback.onMaxProgress(total));
            int current = 0;
            // cancelled is checked once per row, so a cancel stops after the current image; the
            // photos hashed so far are then dropped, because grouping is skipped below.
            while (cursor != null && cursor.moveToNext() && !cancelled) {
                String path = cursor.getString(1);
                SimilarImageItem item = hashImage(cursor.getLong(0), path, cursor.getLong(2));
                if (item != null) {
                    images.add(item);
                }
                // A fresh effectively final copy for the lambda, because current keeps changing;
                // the posted progress runs from 1 to total.
                int done = ++current;
                post(callback -> callback.onProgress(done, total, path));
            }
        } catch (RuntimeException e) {
            // A failed query or cursor leaves only the photos hashed before the failure; grouping
            // and onFinish still follow.
            Log.w("ImageScanner", "MediaStore query failed", e);
        }
        if (!cancelled) {
            for (ImageGroup group : group(images)) {
                post(callback -> callback.onGroupFound(group));
            }
        }
        // Posted last in every case, including after a cancel or a failure, so callbacks can
        // always rely on onFinish closing the scan.
        post(ScanCallback::onFinish);
    }

    static SimilarImageItem hashImage(long id, String path, long size) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass only reads the size. A file that cannot be decoded leaves the width or
        // height not positive and is skipped below.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        // For 4000x3000, the sample doubles while both halved sides stay at least 64: 2, 4, 8, 16,
        // 32. At 32 the next halving gives 62 for the short side, so the loop stops and the decode
        // is about 125x93.
        while (options.outWidth / (sample * 2) >= DECODE_SIZE && options.outHeight / (sample * 2) >= DECODE_SIZE) {
            sample *= 2;
        }
        BitmapFactory.Options decode = new BitmapFactory.Options();
        decode.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, decode);
        if (bitmap == null) {
            return null;
        }
        // Scaling to 9x8 with filtering averages away detail, so small edits and resizes of a
        // photo produce nearly the same bits.
        Bitmap small = Bitmap.createScaledBitmap(bitmap, HASH_WIDTH, HASH_HEIGHT, true);
        long hash = 0;
        for (int y = 0; y < HASH_HEIGHT; y++) {
            // A bit is 1 when a pixel is brighter than its right neighbour. Bits enter from the
            // right and shift left, row by row with eight per row, so the top-left comparison ends
            // up as the highest bit.
            for (int x = 0; x < HASH_WIDTH - 1; x++) {
                hash <<= 1;
                if (grey(small.getPixel(x, y)) > grey(small.getPixel(x + 1, y))) {
                    hash |= 1;
                }
            }
        }
        // The pixel count comes from the full-size bounds, not the sampled bitmap; for example,
        // 4000x3000 gives 12,000,000.
        return new SimilarImageItem(id, path, size, options.outWidth * options.outHeight, hash);
    }

    private static int grey(int color) {
        // Weights red, green and blue by 299, 587 and 114 per thousand, and the mask drops alpha.
        // Pure red gives 255*299/1000 = 76.
        return (((color >> 16) & 0xff) * 299 + ((color >> 8) & 0xff) * 587 + (color & 0xff) * 114) / 1000;
    }

    /** Groups of two or more alike photos, each with its best photo marked. */
    static List<ImageGroup> group(List<SimilarImageItem> images) {
        List<ImageGroup> groups = new ArrayList<>();
        // Each photo is compared only with each group's first photo, in scan order, and joins the
        // first group that matches. Membership therefore depends on order, and two members of one
        // group may differ by up to 20 bits, since each is within 10 of the first.
        for (SimilarImageItem image : images) {
            ImageGroup match = null;
            for (ImageGroup group : groups) {
                if (Long.bitCount(group.getImages().get(0).hash ^ image.hash) <= MAX_DISTANCE) {
                    match = group;
                    break;
                }
            }
            if (match == null) {
                // The key is the path of the photo that opened the group.
                match = new ImageGroup(image.getPath());
                groups.add(match);
            }
            match.getImages().add(image);
        }
        List<ImageGroup> result = new ArrayList<>();
        for (ImageGroup group : groups) {
            // A photo with no look-alike forms a group of one, which is dropped here.
            if (group.getImages().size() < 2) {
                continue;
            }
            // Starts from the first photo and switches only on strictly more pixels, or on equal
            // pixels and a strictly larger file. On a full tie the earliest photo stays best; for
            // equal 12 MP photos of 3 MB and 4 MB, the 4 MB one wins.
            SimilarImageItem best = group.getImages().get(0);
            for (SimilarImageItem image : group.getImages()) {
                if (image.getPixels() > best.getPixels()
                        || (image.getPixels() == best.getPixels() && image.getSize() > best.getSize())) {
                    best = image;
                }
            }
            best.setBest(true);
            for (SimilarImageItem image : group.getImages()) {
                // Compares by identity, so exactly one photo per group stays unticked.
                image.setChecked(image != best);
            }
            result.add(group);
        }
        return result;
    }
}
