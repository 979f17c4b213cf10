/*
 * Robolectric tests of DownloadTask against a local mock server. setUp starts the server and
 * stores its /down and /up URLs in the speed-test preferences before each test, and tearDown shuts
 * it down. A Recorder listener captures progress, the completion values and any error. Its await
 * polls while idling the main looper, so callbacks posted there can run.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SpeedTasksTest {

    private final MockWebServer server = new MockWebServer();
    private Context context;

    static class Recorder implements SpeedCallback {
        final List<Float> progress = new ArrayList<>();
        /**
         * -1 means not completed; onComplete replaces it with its first argument, which the tests
         * treat as the measured rate.
         */
        long rate = -1;
        List<Long> samples;
        Exception error;

        @Override
        public void onProgress(float percent, long currentBytes) {
            progress.add(percent);
        }

        @Override
        public void onComplete(long totalBytes, List<Long> sortedByteRate) {
            rate = totalBytes;
            samples = sortedByteRate;
        }

        @Override
        public void onError(Exception exception) {
            error = exception;
        }

        void await() throws InterruptedException {
            long end = System.currentTimeMillis() + 20000;
            // Returns on completion, on error or after 20 seconds, whichever comes first, so a
            // hung task fails the asserts instead of blocking.
            while (rate < 0 && error == null && System.currentTimeMillis() < end) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
    }

    @Before
    public void setUp() throws Exception {
        server.start();
        context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences(SpeedTestManager.PREFS, Context.MODE_PRIVATE).edit()
                .putString(SpeedTestManager.KEY_DOWNLOAD_URL, server.url("/down").toString())
                .putString(SpeedTestManager.KEY_UPLOAD_URL, server.url("/up").toString())
                .commit();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void downloadRateComesFromBytesAndTime() throws Exception {
        int size = 2 * 1024 * 1024;
        // 2 MiB, that is 2,097,152 bytes, sent at 256 KiB every 100 ms takes about 0.8 s.
        server.enqueue(new MockResponse().setBody(new Buffer().write(new byte[size])).throttleBody(256 * 1024, 100, TimeUnit.MILLISECONDS));
        Recorder recorder = new Recorder();
        DownloadTask task = new DownloadTask(context);
        task.setListener(recorder);
        long start = System.nanoTime();
        task.start();
        recorder.await();
        // Timed around both start and await, so it is longer than the transfer alone, and size
        // divided by it is a lower bound for the rate.
        long elapsedMs = (System.nanoTime() - start) / 1000000L;

        assertNull(recorder.error);
        assertEquals(size, task.bytesReceived);
        // about 2.5 MB/s through the throttle: the rate is the bytes over the measured time
        assertTrue(recorder.rate >= size * 1000L / elapsedMs);
        // An upper bound well above the throttle's 2.5 MiB/s, so only a grossly wrong rate fails
        // here.
        assertTrue(recorder.rate < 4 * 1024 * 1024);
        assertTrue(recorder.samples.size() > 3);
        // Each sample must be no greater than the next, as the name sortedByteRate implies.
        for (int i = 1; i < recorder.samples.size(); i++) {
            assertTrue(recorder.samples.get(i - 1) <= recorder.samples.get(i));
        }
        assertTrue(recorder.progress.size() > 3);
        assertEquals("/down", server.takeRequest().getPath());
    }

    @Test
    public void serverErrorReportsTheErrorPath() throws Exception {
        // A 500 status takes the error path, and rate stays at -1 because onComplete never runs.
        server.enqueue(new MockResponse().setResponseCode(500));
        Recorder recorder = new Recorder();
        DownloadTask task = new DownloadTask(context);
        task.setListener(recorder);
        task.start();
        recorder.await();

        assertNotNull(recorder.error);
        assertEquals(-1, recorder.rate);
    }
}
