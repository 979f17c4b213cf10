package app.core;

import android.content.Context;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** Who wants which server config: listeners of one config key, and listeners of every config. */
public class ListenerRegistry {

    private static final Map<String, List<CallbackHub.ConfigListener>> keyListeners = new ConcurrentHashMap<>();
    private static final List<CallbackHub.ConfigListener> allListeners = new CopyOnWriteArrayList<>();

    public static void register(String key, CallbackHub.ConfigListener listener) {
        keyListeners.computeIfAbsent(key, k -> new CopyOnWriteArrayList<>()).add(listener);
    }

    public static void register(Context context, CallbackHub.ConfigListener listener) {
        allListeners.add(listener);
    }

    /** Hands a config that arrived to the listeners of its key and to those of every config. */
    public static void dispatch(String key, String value) {
        List<CallbackHub.ConfigListener> listeners = keyListeners.get(key);
        if (listeners != null) {
            for (CallbackHub.ConfigListener listener : listeners) {
                listener.onConfig(key, value);
            }
        }
        for (CallbackHub.ConfigListener listener : allListeners) {
            listener.onConfig(key, value);
        }
    }
}
