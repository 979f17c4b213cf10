package app.core;

import com.app.booster.app.BoostApplication;

/** Sets up what PageDatabase needs before it opens: its settings, in the running app. */
public final class DatabaseInitializer {
    private DatabaseInitializer() {
    }

    public static void init() {
        SettingsStore.load(BoostApplication.getInstance());
    }
}
