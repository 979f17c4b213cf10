package app.core;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Counts the app's ad shows by kind (AdManager): shows in an ad view of the page and standalone
 * shows (no view: full-screen and interstitial ads), and logs each count.
 */
public class AdShowRecorder {

    private static final String TAG = "AdShow";
    private static final AdShowRecorder instance = new AdShowRecorder();
    private final AtomicInteger viewShows = new AtomicInteger();
    private final AtomicInteger standaloneShows = new AtomicInteger();

    public static AdShowRecorder getInstance() {
        return instance;
    }

    public void onViewAdShow() {
        Logger.log(TAG, "view", viewShows.incrementAndGet());
    }

    public void onStandaloneAdShow() {
        Logger.log(TAG, "standalone", standaloneShows.incrementAndGet());
    }
}
