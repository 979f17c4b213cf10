package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class JunkScanTest {

    private static File write(File file, int bytes) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
        return file;
    }

    private static ConfigValue find(ScanTask task, ConfigEntries kind, String path) {
        List<ConfigValue> items = task.getResult().getEntries().get(kind);
        for (ConfigValue item : items == null ? Collections.<ConfigValue>emptyList() : items) {
            if (item.path.equals(path)) {
                return item;
            }
        }
        return null;
    }

    /** Records the kinds a scan reports and waits for its end. */
    static class Recorder implements ScanListener, CleanListener {
        final CountDownLatch done = new CountDownLatch(1);
        final List<ConfigEntries> kinds = Collections.synchronizedList(new ArrayList<>());
        long cleaned = -1;

        public void onScanStart() {
        }

        public void onScanProgressUpdate(String path, int percent, long size) {
        }

        public void onScanTypeFinish(ConfigEntries category, long size) {
            kinds.add(category);
        }

        public void onScanStop() {
            done.countDown();
        }

        public void onScanFinish() {
            done.countDown();
        }

        public void onCleanStart() {
        }

        public void onCleaned(int index, long size, ConfigEntries category) {
        }

        public void onCleanFinish(long size) {
            cleaned = size;
            done.countDown();
        }

        void await() throws InterruptedException {
            assertTrue(done.await(20, TimeUnit.SECONDS));
        }
    }

    private static ScanTask scan(Recorder recorder) throws InterruptedException {
        ScanTask task = ScanManager.getInstance().startScan(recorder, false, true);
        recorder.await();
        return task;
    }

    @Test
    public void scanFindsAppCachesAndLeftoversAndCleanDeletesOnlyTheTicked() throws Exception {
        File data = new File(Environment.getExternalStorageDirectory(), "Android/data");
        String own = RuntimeEnvironment.getApplication().getPackageName();
        File cache = new File(data, own + "/cache");
        write(new File(cache, "img/a.tmp"), 300);
        write(new File(cache, "b.tmp"), 200);
        File leftover = new File(data, "com.example.removed");
        write(new File(leftover, "files/old.log"), 50);
        write(new File(data, own + "/files/keep.db"), 10);

        Recorder recorder = new Recorder();
        ScanTask task = scan(recorder);

        ConfigValue cacheItem = find(task, ConfigEntries.APP_TRASH_FILE, cache.getAbsolutePath());
        assertEquals(500, cacheItem.size);
        assertEquals(2, cacheItem.count);
        ConfigValue leftoverItem = find(task, ConfigEntries.UNINSTALLED_APP, leftover.getAbsolutePath());
        assertEquals(50, leftoverItem.size);
        assertTrue(recorder.kinds.containsAll(java.util.Arrays.asList(ConfigEntries.values()).subList(0, 9)));

        Recorder cleaner = new Recorder();
        task.clean(cleaner, Collections.singletonList(cacheItem));
        cleaner.await();
        assertEquals(500, cleaner.cleaned);
        assertFalse(cache.exists());
        assertTrue(new File(leftover, "files/old.log").exists());
        assertTrue(new File(data, own + "/files/keep.db").exists());
        assertNull(find(task, ConfigEntries.APP_TRASH_FILE, cache.getAbsolutePath()));
    }
}
