/*
 * Maps the remaining rows of a database cursor to configuration records, reading each field by
 * column name; a missing column gives null or zero.
 */
package app.core;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/** One configuration row of PageDatabase: a name, its (encrypted) value and its type. */
public class ConfigEntry {
    public String name;
    public String value;
    public int type;

    public static List<ConfigEntry> fromCursor(Cursor cursor) {
        List<ConfigEntry> entries = new ArrayList<>();
        // moveToNext starts after the cursor's current position, so a fresh cursor at -1 yields
        // every row; the cursor is left open.
        while (cursor.moveToNext()) {
            ConfigEntry entry = new ConfigEntry();
            entry.name = CursorRows.string(cursor, "name");
            entry.value = CursorRows.string(cursor, "value");
            entry.type = (int) CursorRows.number(cursor, "type");
            entries.add(entry);
        }
        return entries;
    }
}
