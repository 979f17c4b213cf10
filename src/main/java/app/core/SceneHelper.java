package app.core;

import android.content.Context;

/**
 * 场景开关: whether a new Wi-Fi connection still opens the Wi-Fi security scan (on until a Wi-Fi test ran).
 * isSceneEnabled/shouldTriggerScene and their setters read and write the one setting.
 */
public class SceneHelper {

    private static final String PREFS = "wifi_scene";
    private static final String KEY_ENABLED = "scene_enabled";

    public static boolean isSceneEnabled(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_ENABLED, true);
    }

    public static void setSceneEnabled(Context context, boolean enabled) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_ENABLED, enabled).apply();
    }

    public static boolean shouldTriggerScene(Context context) {
        return isSceneEnabled(context);
    }

    public static void setShouldTriggerScene(Context context, boolean enabled) {
        setSceneEnabled(context, enabled);
    }
}
