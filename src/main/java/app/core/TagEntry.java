/*
 * Holds the columns of one tag row. fromCursor builds one entry per cursor row through the
 * CursorRows helpers, looking each value up by column name, and keeps only the entries the filter
 * accepts.
 */
package app.core;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/** A tag part of a record, as PageDatabase stores and reads it. */
public class TagEntry {
    public long recordId;
    public String name;
    public String hash;
    public String extra;
    public int status;
    public int type;
    public int scope;
    public long timestamp;
    public String url;
    public String domain;

    /** The tags of the cursor's rows that the filter accepts (all of them with no filter). */
    public static List<TagEntry> fromCursor(Cursor cursor, ResultFilter<TagEntry> filter) {
        // The list comes back empty when the cursor has no further rows or when the filter rejects
        // every entry.
        List<TagEntry> entries = new ArrayList<>();
        // moveToNext starts from the cursor's current position, so rows before it are skipped. The
        // loop leaves the cursor past its last row and does not close it.
        while (cursor.moveToNext()) {
            TagEntry entry = new TagEntry();
            entry.recordId = CursorRows.number(cursor, "record_id");
            entry.name = CursorRows.string(cursor, "name");
            entry.hash = CursorRows.string(cursor, "hash");
            entry.extra = CursorRows.string(cursor, "extra");
            // status, type and scope are read as numbers and narrowed to int by the cast.
            entry.status = (int) CursorRows.number(cursor, "status");
            entry.type = (int) CursorRows.number(cursor, "type");
            entry.scope = (int) CursorRows.number(cursor, "scope");
            entry.timestamp = CursorRows.number(cursor, "timestamp");
            entry.url = CursorRows.string(cursor, "url");
            entry.domain = CursorRows.string(cursor, "domain");
            // The filter sees each entry only after all of its columns have been filled in.
            if (filter == null || filter.accept(entry)) {
                entries.add(entry);
            }
        }
        return entries;
    }
}
