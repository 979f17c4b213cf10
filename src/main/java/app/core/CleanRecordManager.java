/*
 * Clears the saved clean records through one shared instance by emptying the whole clean_records
 * preferences file of the running application.
 */
package app.core;

import android.content.Context;

import com.app.booster.app.BoostApplication;

/**
 * The records of past cleans, kept in the app's preferences.
 */
public class CleanRecordManager {
    private static final String PREFS = "clean_records";
    private static final CleanRecordManager instance = new CleanRecordManager();

    public static CleanRecordManager getInstance() {
        return instance;
    }

    public void clearRecords() {
        // apply changes the in-memory preferences at once and writes them to disk later.
        BoostApplication.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().clear().apply();
    }
}
