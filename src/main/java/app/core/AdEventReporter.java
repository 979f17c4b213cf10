/*
 * Every public method funnels into report, which writes one log line with an event name and its
 * arguments in order. Several methods are aliases of others. The session map and show counter are
 * static and thread-safe, so all callers in the process share them.
 */
package app.core;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Records the ad events (request, load, show, click, failure) of each slot: it logs them, gives each
 * loaded ad a session id that attribution reports its show and click under, and counts the shows.
 */
public class AdEventReporter {

    private static final String TAG = "AdEvent";
    /**
     * Keyed by the sid passed to reportLoaded; a second load under the same sid replaces its
     * session id with a new random UUID.
     */
    private static final Map<String, String> sessions = new ConcurrentHashMap<>();
    /**
     * Counts every recordShow call since the process started and is not reset.
     */
    private static final AtomicInteger showCount = new AtomicInteger();

    /**
     * No details gives an empty string; otherwise they print as Arrays.toString, so ("s1", "home",
     * true) becomes "[s1, home, true]".
     */
    private static void report(String event, Object... details) {
        Logger.log(TAG, event, details.length == 0 ? "" : java.util.Arrays.toString(details));
    }

    /**
     * Returns null for a null id, or for an id that no reportLoaded call used as its sid.
     */
    public static String getSessionId(String adId) {
        return adId == null ? null : sessions.get(adId);
    }

    public static void recordShow() {
        // The logged detail is the running total after this show, so the first show logs "[1]".
        report("shown", showCount.incrementAndGet());
    }

    public static void reportLoadRequest(String sid, String scene, String type, boolean preload, int refreshCount) {
        report("load", sid, scene, type, preload, refreshCount);
    }

    public static void reportLoaded(String sid, String scene, String type, boolean preload, boolean cached, int refreshCount, long costMs) {
        // A null sid still logs the event but gets no session.
        if (sid != null) {
            sessions.put(sid, UUID.randomUUID().toString());
        }
        report("loaded", sid, scene, type, preload, cached, refreshCount, costMs);
    }

    public static void reportLoadSuccess(String sid, String scene, String type, boolean preload, boolean cached, int refreshCount, long costMs) {
        // Same as reportLoaded, including the new session id.
        reportLoaded(sid, scene, type, preload, cached, refreshCount, costMs);
    }

    public static void reportFailure(String sid, String reason, String scene, String type, boolean preload, int refreshCount) {
        report("load_failed", sid, reason, scene, type, preload, refreshCount);
    }

    public static void reportReady(String sid, String scene, String stage, boolean preload) {
        report("ready", sid, scene, stage, preload);
    }

    public static void reportEvent(String sid, String scene, String stage, boolean preload) {
        // Both overloads log under "show_request"; this one omits the extra value.
        report("show_request", sid, scene, stage, preload);
    }

    public static void reportEvent(String sid, String scene, String stage, boolean preload, Object extra) {
        report("show_request", sid, scene, stage, preload, extra);
    }

    public static void reportShow(String sid, String scene, String type, boolean preload, int refreshCount) {
        report("show", sid, scene, type, preload, refreshCount);
    }

    public static void reportError(String sid, String reason, String scene, String stage, boolean preload, int refreshCount) {
        report("show_failed", sid, reason, scene, stage, preload, refreshCount);
    }

    public static void reportEventFailed(String sid, String reason, String scene, String stage, boolean preload, int refreshCount) {
        // Logged as "show_failed", exactly like reportError.
        reportError(sid, reason, scene, stage, preload, refreshCount);
    }

    public static void reportClick(String sid, String scene, String type) {
        report("click", sid, scene, type);
    }
}
