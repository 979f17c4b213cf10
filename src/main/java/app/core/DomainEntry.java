/*
 * Turns query rows into DomainEntry objects, reading each column by its name through CursorRows.
 */
package app.core;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/** A domain that PageDatabase holds, with the tag and type of its page. */
public class DomainEntry {
    public long key;
    public String url;
    public String primaryTag;
    public int primaryType;

    public static List<DomainEntry> fromCursor(Cursor cursor) {
        List<DomainEntry> entries = new ArrayList<>();
        // moveToNext reads every row after the cursor's current position, so a cursor already at
        // its end gives an empty list. The cursor is left open.
        while (cursor.moveToNext()) {
            DomainEntry entry = new DomainEntry();
            entry.key = CursorRows.number(cursor, "key");
            entry.url = CursorRows.string(cursor, "url");
            entry.primaryTag = CursorRows.string(cursor, "primary_tag");
            entry.primaryType = (int) CursorRows.number(cursor, "primary_type");
            entries.add(entry);
        }
        return entries;
    }
}
