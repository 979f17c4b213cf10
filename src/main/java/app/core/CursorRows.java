package app.core;

import android.database.Cursor;

/** Reads a column of the current row by name; a column the cursor lacks reads as empty. */
final class CursorRows {
    private CursorRows() {
    }

    static String string(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 ? null : cursor.getString(index);
    }

    static long number(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 ? 0L : cursor.getLong(index);
    }
}
