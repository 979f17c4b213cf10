/*
 * Holds one row of the page table in public fields and turns a Cursor into a list of them.
 */
package app.core;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/** A page part of a record, as PageDatabase stores and reads it. */
public class PageEntry {
    public long key;
    public long recordId;
    public String name;
    public String hash;
    public int status;
    public int flags;
    public int scope;
    public long timestamp;
    public String url;
    public String domain;
    public String primaryTag;
    public int primaryType;
    public String secondaryTag;
    public int secondaryType;
    public long tagOwnerId;

    /**
     * Reads forward from the cursor's current position, since moveToNext runs before each row: a
     * fresh cursor yields every row, one already moved yields only the rest, and an empty one
     * yields an empty list. The cursor is not closed here.
     */
    public static List<PageEntry> fromCursor(Cursor cursor) {
        List<PageEntry> entries = new ArrayList<>();
        while (cursor.moveToNext()) {
            PageEntry entry = new PageEntry();
            entry.key = CursorRows.number(cursor, "key");
            entry.recordId = CursorRows.number(cursor, "record_id");
            entry.name = CursorRows.string(cursor, "name");
            entry.hash = CursorRows.string(cursor, "hash");
            // Integer columns are read as long through CursorRows.number and narrowed by the cast,
            // so values beyond int range wrap.
            entry.status = (int) CursorRows.number(cursor, "status");
            entry.flags = (int) CursorRows.number(cursor, "flags");
            entry.scope = (int) CursorRows.number(cursor, "scope");
            entry.timestamp = CursorRows.number(cursor, "timestamp");
            entry.url = CursorRows.string(cursor, "url");
            entry.domain = CursorRows.string(cursor, "domain");
            entry.primaryTag = CursorRows.string(cursor, "primary_tag");
            entry.primaryType = (int) CursorRows.number(cursor, "primary_type");
            entry.secondaryTag = CursorRows.string(cursor, "secondary_tag");
            entry.secondaryType = (int) CursorRows.number(cursor, "secondary_type");
            entry.tagOwnerId = CursorRows.number(cursor, "tag_owner_id");
            entries.add(entry);
        }
        return entries;
    }
}
