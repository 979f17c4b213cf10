/*
 * Opens app_status.db and creates its single table on first use. The table is keyed by package
 * name, so each package has at most one status row.
 */
package app.core;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The database of AppScanner: one table of package name and status.
 */
public class AppDbHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "app_status.db";
    private static final int DB_VERSION = 1;

    public AppDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS makes the statement do nothing when the table is already there.
        db.execSQL("CREATE TABLE IF NOT EXISTS app_status (package TEXT PRIMARY KEY, status INTEGER)");
    }

    /**
     * Empty. A raised DB_VERSION would reach here and leave the existing table as it is.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
