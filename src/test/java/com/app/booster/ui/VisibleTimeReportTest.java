/*
 * Checks that three news-tab fragments each upload a report of how many seconds they were visible.
 * A MockWebServer answering every request with an empty response receives the uploads through the
 * base URL system property; the fragments stay visible a little over a second, the host is paused,
 * the StatsReporter buffer is flushed, and each uploaded body is parsed line by line as JSON
 * events.
 */
package com.app.booster.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.TimeUnit;

import app.core.ApiSettings;
import app.core.StatsReporter;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The tiny-video, video and story tabs report how many seconds they were visible when they are left. */
@RunWith(RobolectricTestRunner.class)
public class VisibleTimeReportTest {
    /**
     * A fresh server per test instance, shut down in stopServer.
     */
    private final MockWebServer server = new MockWebServer();

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    @Test
    public void eachTabReportsTheSecondsItWasVisible() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // A default MockResponse is a 200 with an empty body, whatever the request.
                return new MockResponse();
            }
        });
        server.start();
        // Set before the fragments are created, so their uploads go to the local server.
        System.setProperty(ApiSettings.BASE_URL_PROPERTY, server.url("/").toString());
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        CustomizeStoryFragment story = CustomizeStoryFragment.newInstance("Stories");
        story.setSkipStats(false); // as the news pager sets it when the tab shows its header
        controller.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new CustomizeTinyVideoFragment())
                .add(android.R.id.content, CustomizeVideoFragment.newInstance())
                .add(android.R.id.content, story).commitNow();

        // 1100 ms keeps each fragment visible for at least one whole second, which the ≥ 1 check
        // below relies on.
        Thread.sleep(1100);
        // Pausing the host is what makes the fragments report; flush then sends the buffered
        // events.
        controller.pause();
        StatsReporter.getInstance(controller.get()).flush();

        // The report's event name and key are hidden (""): each is one line {"event":"","params":{"":seconds}}.
        int reports = 0;
        // Takes uploads until three reports are counted, waiting up to 5 seconds for each; a null
        // after a timeout ends the loop early, and the count check below then fails.
        for (RecordedRequest upload; reports < 3 && (upload = server.takeRequest(5, TimeUnit.SECONDS)) != null; ) {
            for (String line : upload.getBody().readUtf8().split("\n")) {
                JSONObject event = new JSONObject(line);
                Object seconds = event.getJSONObject("params").opt("");
                // Only events with the empty name and a numeric empty-key param count; other lines
                // in the same upload are skipped.
                if (event.getString("event").isEmpty() && seconds instanceof Number) {
                    assertTrue(((Number) seconds).longValue() >= 1);
                    reports++;
                }
            }
        }
        assertEquals(3, reports);
    }
}
