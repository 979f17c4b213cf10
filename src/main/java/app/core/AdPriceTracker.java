package app.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Keeps the last base price of each ad and event kind, and tells its listener of each new one. */
public class AdPriceTracker {

    public interface Listener {
        void onPriceUpdated(String key, Map<String, Double> prices);
    }

    private static final AdPriceTracker instance = new AdPriceTracker();
    private static Listener listener;
    private final Map<String, Double> prices = new ConcurrentHashMap<>();

    public static AdPriceTracker getInstance() {
        return instance;
    }

    public static void setListener(Listener l) {
        listener = l;
    }

    public void record(String adId, double basePrice, String kind) {
        String key = kind + ":" + adId;
        prices.put(key, basePrice);
        if (listener != null) {
            listener.onPriceUpdated(key, prices);
        }
    }
}
