/*
 * Keeps one SQLite database of page and tag rows built from event records, and answers lookups
 * over them. Writes come in through handleAction and replaceConfigs. saveEvents deletes the rows
 * for the incoming record ids and splits new records into PageEntry and TagEntry lists.
 * savePageEntries and saveTagEntries then find or insert lookup rows (value hash, encrypted url,
 * domain hash, name group, channel) inside transactions, while saveEvents or replaceConfigs holds
 * WRITE_LOCK. Reads run SQL that mostly binds the current mode from ModeResolver, narrow the rows
 * with filterPagesByMode or filterDomainsByMode when that mode is not 1, drop rows whose url is
 * empty, and in several methods decrypt urls with ENCRYPTION_KEY. All instance methods share one
 * lazily opened handle from ensureDatabase.
 */
package app.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.app.booster.app.BoostApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Singleton helper: the constructor is private and getInstance builds the only instance against
 * the application object, so all callers share one handle and one WRITE_LOCK.
 */
public class PageDatabase extends SQLiteOpenHelper {

    // 以毫秒为单位的时间戳
    private static final long EPOCH_MILLIS = 1446307200001L;
    /**
     * Passed to the SQLiteOpenHelper constructor, and also the value getDatabaseVersion returns
     * when reading the real version fails.
     */
    public static final int DB_VERSION = 8;
    /**
     * Scope values are stored with every url row. The query methods choose their statement head by
     * scope 0, 1 or 2; scope 2 has no constant, and any other scope leaves the head empty.
     */
    private static final int SCOPE_NONE = 0;
    /**
     * Also compared with the resolved mode: when the mode equals 1, query results are returned
     * without filterPagesByMode or filterDomainsByMode.
     */
    private static final int SCOPE_ALL = 1;
    /**
     * splitEntries gives every TagEntry this type, and savePageEntries skips the secondary channel
     * when secondaryType equals it.
     */
    public static final int FLAG_ENABLED = 1;
    /**
     * A record whose pageStatus or tagStatus equals this value yields no page or tag entries
     * respectively; any other status, including 0, yields them.
     */
    public static final int FLAG_UNSET = -1;
    public static final int FLAG_DISABLED = 0;
    public static final int FLAG_ACTIVE = 1;
    public static final int FLAG_PENDING = 2;
    /**
     * The three action codes accepted by handleAction; any other code is ignored there.
     */
    public static final int ACTION_REFRESH_PRIMARY = 10;
    public static final int ACTION_REFRESH_SECONDARY = 11;
    public static final int ACTION_MERGE = 12;
    private static final String DATABASE_NAME = StringCipher.decode("");
    /**
     * Passed in the limit position of the SQLiteDatabase.query call in queryRecentSummaries, after
     * the order-by argument.
     */
    public static final String ORDER_CLAUSE = StringCipher.decode("");
    /**
     * Key for CipherUtil on every url and config value. Urls are stored encrypted, so a lookup by
     * url has to compare the encrypted form, and readers must decrypt with the same key.
     */
    public static final String ENCRYPTION_KEY = StringCipher.decode("");
    /**
     * Statement for queryTagsByKey; it binds the given hash as its only argument.
     */
    public static final String QUERY_BY_HASH = StringCipher.decode("");
    /**
     * The QUERY_PREFIX strings are statement heads chosen by scope. queryPages uses ALL, PAGES and
     * THREE for scopes 0, 1 and 2; queryTags uses ROOT, PRIMARY and ALT_TWO; queryDomains uses
     * ZERO, ONE and TWO. queryPagesByIds always uses THREE and queryPagesByKey always uses PAGES.
     */
    public static final String QUERY_PREFIX_PRIMARY = StringCipher.decode("");
    public static final String QUERY_PREFIX_PAGES = StringCipher.decode("");
    public static final String QUERY_UNUSED_A = StringCipher.decode("");
    public static final String QUERY_PREFIX_ONE = StringCipher.decode("");
    public static final String QUERY_PREFIX_ROOT = StringCipher.decode("");
    public static final String QUERY_PREFIX_ALL = StringCipher.decode("");
    public static final String QUERY_PREFIX_ZERO = StringCipher.decode("");
    public static final String QUERY_PREFIX_TWO = StringCipher.decode("");
    public static final String QUERY_PREFIX_THREE = StringCipher.decode("");
    public static final String QUERY_PREFIX_ALT_TWO = StringCipher.decode("");
    public static final String SELECT_ALL_ROWS = StringCipher.decode("");
    /**
     * Indexes used below: 7 holds value hashes, 5 encrypted urls, 14 domain hashes, 0 name/type
     * groups, 4 channels, 12 page link rows, 9 tag rows, 10 configs and 13 names. Reordering the
     * array changes which table every statement touches.
     */
    public static final String[] TABLE_NAMES = {StringCipher.decode(""), StringCipher.decode(""), StringCipher.decode(""), StringCipher.decode(""), StringCipher.decode(""), StringCipher.decode(""), StringCipher.decode(""), StringCipher.decode(""), StringCipher.decode(""), StringCipher.decode(""), StringCipher.decode(""), StringCipher.decode(""), StringCipher.decode(""), StringCipher.decode(""), StringCipher.decode("")};
    /**
     * Exposed only through getColumnNames, which hands out this same array.
     */
    private static final String[] COLUMN_NAMES = {StringCipher.decode(""), StringCipher.decode(""), StringCipher.decode(""), StringCipher.decode(""), StringCipher.decode(""), StringCipher.decode(""), StringCipher.decode(""), StringCipher.decode(""), StringCipher.decode("")};
    /**
     * Static, so it serialises saveEvents' delete-then-save sequence and replaceConfigs across
     * threads. clearTables and the read methods do not take it.
     */
    private static final Object WRITE_LOCK = new Object();
    /**
     * Assigned once inside getInstance's synchronized block and never reset.
     */
    private static PageDatabase INSTANCE = null;
    private static final int MAX_PAGE_ROWS = 20;
    private static final int BATCH_SIZE = 10;
    /**
     * Cached writable handle shared by every instance method; ensureDatabase replaces it when it
     * is null or has been closed.
     */
    private SQLiteDatabase database = null;

    /**
     * Creates no schema, so every statement here needs the tables to exist in the file already;
     * getInstance calls DatabaseInitializer.init before it builds the helper.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    /**
     * No migration runs, so a file opened at an older version gets DB_VERSION recorded with its
     * tables unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Uses the default cursor factory and DB_VERSION; reached only from getInstance.
     */
    private PageDatabase(Context context) {
        super(context, StringCipher.decode(""), null, DB_VERSION);
    }

    /**
     * Opens lazily on first use. getWritableDatabase can throw, which is why callers invoke this
     * inside their try blocks.
     */
    private void ensureDatabase() {
        // Reopens after the handle has been closed, so a close elsewhere does not leave later
        // calls on a dead handle.
        if (this.database == null || !this.database.isOpen()) {
            this.database = this.getWritableDatabase();
        }
    }

    /**
     * Makes at most one PageEntry and one TagEntry per item of each record, copying the record's
     * fields into each entry; only the hash, and for tags the extra value, differ between items.
     * For example, a record with 3 items, pageStatus 1 and tagStatus -1 adds 3 page entries and no
     * tag entries. Records with null or empty item lists add nothing.
     */
    private void splitEntries(List<EventRecord> eventRecords, int scope, List<PageEntry> pageEntries, List<TagEntry> tagEntries) {
        for (EventRecord eventRecord : eventRecords) {
            List<EventRecord.EventItem> items = eventRecord.items;
            if (items == null || items.isEmpty()) {
                continue;
            }
            for (EventRecord.EventItem item : items) {
                // Hashed once per item, so the page and tag entries from the same item carry the
                // same hash.
                String valueHash = StringHasher.hashString(item.value);
                if (eventRecord.pageStatus != FLAG_UNSET) {
                    PageEntry pageEntry = new PageEntry();
                    pageEntry.recordId = Long.valueOf(eventRecord.id);
                    pageEntry.name = eventRecord.pageName;
                    pageEntry.hash = valueHash;
                    pageEntry.status = eventRecord.pageStatus;
                    pageEntry.primaryTag = eventRecord.primaryTag;
                    pageEntry.secondaryTag = eventRecord.secondaryTag;
                    pageEntry.timestamp = eventRecord.timestamp;
                    pageEntry.scope = scope;
                    // Normalised here and encrypted later in the save methods. Lookups find an
                    // existing url row only when normalisation and encryption give identical text
                    // for the same address.
                    pageEntry.url = TextUtil.normalizeUrl(eventRecord.url);
                    pageEntry.primaryType = eventRecord.primaryType;
                    pageEntry.secondaryType = eventRecord.secondaryType;
                    pageEntry.tagOwnerId = eventRecord.tagOwnerId;
                    pageEntries.add(pageEntry);
                }
                if (eventRecord.tagStatus != FLAG_UNSET) {
                    TagEntry tagEntry = new TagEntry();
                    tagEntry.recordId = Long.valueOf(eventRecord.id);
                    tagEntry.name = eventRecord.tagName;
                    tagEntry.hash = valueHash;
                    tagEntry.status = eventRecord.tagStatus;
                    tagEntry.extra = item.extra;
                    tagEntry.timestamp = eventRecord.timestamp;
                    tagEntry.scope = scope;
                    tagEntry.url = TextUtil.normalizeUrl(eventRecord.url);
                    // Together with the tag name, this type is the group key in saveTagEntries, so
                    // every tag entry goes to a group of type 1.
                    tagEntry.type = FLAG_ENABLED;
                    tagEntries.add(tagEntry);
                }
            }
        }
    }

    /**
     * Drops from a copy of names every name that is a prefix of some record's url, then saves the
     * records at scope 1 together with the names that are left. Example: names ["a", "b"] and one
     * record with url "abc" saves only "b". When records is null or empty, nothing is saved, not
     * even the names.
     */
    private void mergeExcludedEntries(List<String> names, List<EventRecord> records) {
        if (names == null)
            return;
        // Removal works on a copy, so the caller's list and the iterator over names below stay
        // unchanged.
        List<String> remainingNames = new ArrayList<>(names);
        System.currentTimeMillis();
        if (records != null && !records.isEmpty()) {
            for (EventRecord eventRecord : records) {
                String url = eventRecord.url;
                // A record without a url cannot match any name prefix.
                if (TextUtils.isEmpty(url))
                    continue;
                Iterator<String> iterator = names.iterator();
                while (iterator.hasNext()) {
                    String name = iterator.next();
                    if (url.startsWith(name))
                        remainingNames.remove(name);
                }
            }
            saveEvents(records, SCOPE_ALL, remainingNames);
        }
    }

    /**
     * Runs all entries in one transaction. For each entry it finds or inserts the hash id, derives
     * a domain hash, finds or inserts the url row, the group, the primary channel and an optional
     * secondary channel, then inserts or updates the link row. Any exception skips
     * setTransactionSuccessful, so endTransaction rolls back the whole batch, and nothing reaches
     * the caller.
     */
    private void savePageEntries(List<PageEntry> pageEntries) {
        Cursor cursor = null;
        try {
            this.ensureDatabase();
            this.database.beginTransaction();
            for (PageEntry pageEntry : pageEntries) {
                String[] tables = TABLE_NAMES;
                // id of the entry hash, inserted when missing
                String hashQuery = StringCipher.decode("") + tables[7] + StringCipher.decode("");
                cursor = this.database.rawQuery(hashQuery, new String[]{pageEntry.hash});
                long hashId;
                // An existing hash row supplies its id; otherwise the insert result is used, which
                // Android returns as -1 when the insert is ignored.
                if (cursor.moveToFirst()) {
                    hashId = cursor.getInt(cursor.getColumnIndex(StringCipher.decode("")));
                } else {
                    ContentValues hashValues = new ContentValues();
                    hashValues.put(StringCipher.decode(""), pageEntry.hash);
                    hashId = this.database.insertWithOnConflict(tables[7], null, hashValues, SQLiteDatabase.CONFLICT_IGNORE);
                }
                closeCursor(cursor);

                // The domain piece is the first non-empty split part. For a separator s, a url
                // like s x s y splits into ["", x, y] and x is hashed.
                String[] parts = pageEntry.url.split(StringCipher.decode(""));
                String domainHash;
                if (parts != null && parts.length > 0) {
                    domainHash = StringHasher.hashString(parts[0].length() == 0 && parts.length > 1 ? parts[1] : parts[0]);
                } else {
                    // String.split returns an empty array when the url consists only of
                    // separators, and then the domain hash is empty.
                    domainHash = "";
                }

                // id of the encrypted url, inserted together with its domain when missing
                pageEntry.url = CipherUtil.encrypt(pageEntry.url, ENCRYPTION_KEY);
                String urlQuery = StringCipher.decode("") + tables[5] + StringCipher.decode("");
                Cursor urlCursor = this.database.rawQuery(urlQuery, new String[]{pageEntry.url});
                long urlId;
                // For a url not stored yet, the domain row is found or inserted, then a url row is
                // written carrying the record id. That record id, not the insert result, becomes
                // urlId for the link row.
                if (!urlCursor.moveToFirst()) {
                    String domainQuery = StringCipher.decode("") + tables[14] + StringCipher.decode("");
                    Cursor domainCursor = this.database.rawQuery(domainQuery, new String[]{domainHash});
                    ContentValues values = new ContentValues();
                    long domainId;
                    if (!domainCursor.moveToFirst()) {
                        values.put(StringCipher.decode(""), domainHash);
                        domainId = this.database.insertWithOnConflict(tables[14], null, values, SQLiteDatabase.CONFLICT_IGNORE);
                    } else {
                        domainId = domainCursor.getLong(domainCursor.getColumnIndex(StringCipher.decode("")));
                    }
                    values.clear();
                    values.put(StringCipher.decode(""), Long.valueOf(pageEntry.recordId));
                    values.put(StringCipher.decode(""), pageEntry.url);
                    values.put(StringCipher.decode(""), Long.valueOf(domainId));
                    values.put(StringCipher.decode(""), Integer.valueOf(pageEntry.scope));
                    values.put(StringCipher.decode(""), Long.valueOf(pageEntry.timestamp));
                    this.database.insert(StringCipher.decode(""), null, values);
                    urlId = pageEntry.recordId;
                    closeCursor(domainCursor);
                } else {
                    // A url already stored keeps its existing id, so a later record with the same
                    // url links to the row written for the earlier record.
                    urlId = urlCursor.getLong(urlCursor.getColumnIndex(StringCipher.decode("")));
                }
                closeCursor(urlCursor);

                // Groups are keyed by name plus primaryType; the type is bound as text.
                String groupQuery = StringCipher.decode("") + tables[0] + StringCipher.decode("");
                cursor = this.database.rawQuery(groupQuery, new String[]{pageEntry.name, "" + pageEntry.primaryType});
                long groupId;
                if (!cursor.moveToFirst()) {
                    ContentValues groupValues = new ContentValues();
                    groupValues.put(StringCipher.decode(""), pageEntry.name);
                    groupValues.put(StringCipher.decode(""), Integer.valueOf(pageEntry.primaryType));
                    groupId = this.database.insertWithOnConflict(tables[0], null, groupValues, SQLiteDatabase.CONFLICT_IGNORE);
                } else {
                    groupId = cursor.getLong(cursor.getColumnIndex(StringCipher.decode("")));
                }
                closeCursor(cursor);

                // Channels are keyed by primaryType plus primaryTag. tagOwnerId is written only
                // when the channel is created, so an existing channel keeps its first owner.
                String channelCheck = StringCipher.decode("") + tables[4] + StringCipher.decode("");
                String[] channelArgs = new String[]{"" + pageEntry.primaryType, pageEntry.primaryTag};
                cursor = this.database.rawQuery(channelCheck, channelArgs);
                long channelId;
                if (!cursor.moveToFirst()) {
                    ContentValues channelValues = new ContentValues();
                    channelValues.put(StringCipher.decode(""), Long.valueOf(pageEntry.tagOwnerId));
                    channelValues.put(StringCipher.decode(""), Integer.valueOf(pageEntry.primaryType));
                    channelValues.put(StringCipher.decode(""), pageEntry.primaryTag);
                    channelId = this.database.insertWithOnConflict(tables[4], null, channelValues, SQLiteDatabase.CONFLICT_IGNORE);
                } else {
                    channelId = cursor.getLong(cursor.getColumnIndex(StringCipher.decode("")));
                }
                closeCursor(cursor);

                // The secondary channel is only ensured to exist; its id is not used in the link
                // row, which always refers to the primary channel.
                if (!TextUtils.isEmpty(pageEntry.secondaryTag) && pageEntry.secondaryType != FLAG_ENABLED) {
                    String secondaryChannelCheck = StringCipher.decode("") + tables[4] + StringCipher.decode("");
                    String[] secondaryChannelArgs = new String[]{"" + pageEntry.secondaryType, pageEntry.secondaryTag};
                    cursor = this.database.rawQuery(secondaryChannelCheck, secondaryChannelArgs);
                    if (!cursor.moveToFirst()) {
                        ContentValues secondaryChannelValues = new ContentValues();
                        secondaryChannelValues.put(StringCipher.decode(""), Long.valueOf(pageEntry.tagOwnerId));
                        secondaryChannelValues.put(StringCipher.decode(""), Integer.valueOf(pageEntry.secondaryType));
                        secondaryChannelValues.put(StringCipher.decode(""), pageEntry.secondaryTag);
                        this.database.insertWithOnConflict(tables[4], null, secondaryChannelValues, SQLiteDatabase.CONFLICT_IGNORE);
                    } else {
                        cursor.getLong(cursor.getColumnIndex(StringCipher.decode("")));
                    }
                    closeCursor(cursor);
                }

                // link row: inserted when missing, otherwise updated
                String finalCheck = StringCipher.decode("") + tables[12] + StringCipher.decode("");
                // Link rows are keyed by hash id plus url id, so saving the same pair again
                // updates the row instead of adding a second one.
                String[] finalArgs = new String[2];
                finalArgs[0] = "" + hashId;
                finalArgs[1] = "" + urlId;
                cursor = this.database.rawQuery(finalCheck, finalArgs);
                ContentValues finalValues = new ContentValues();
                finalValues.put(StringCipher.decode(""), Long.valueOf(hashId));
                finalValues.put(StringCipher.decode(""), Long.valueOf(urlId));
                finalValues.put(StringCipher.decode(""), Long.valueOf(groupId));
                finalValues.put(StringCipher.decode(""), Integer.valueOf(pageEntry.status));
                finalValues.put(StringCipher.decode(""), Integer.valueOf(pageEntry.flags));
                finalValues.put(StringCipher.decode(""), Long.valueOf(channelId));
                if (!cursor.moveToFirst()) {
                    this.database.insert(tables[12], null, finalValues);
                } else {
                    this.database.update(tables[12], finalValues, StringCipher.decode(""), finalArgs);
                }
                closeCursor(cursor);
            }
            // Commits only after every entry is processed.
            this.database.setTransactionSuccessful();
        } catch (Exception ignored) {
        } finally {
            // Closes the cursor left by a failure partway through; closeCursor ignores cursors
            // that are already closed.
            closeCursor(cursor);
            if (this.database != null) {
                this.database.endTransaction();
            }
        }
    }

    /**
     * Uses one transaction for the list. It resolves the group by name and type and the url row
     * the same way savePageEntries does, then keeps one tag row per url. A new url gets a row; an
     * existing row gets this hash appended to its stored hash list unless the list already has it.
     * Example: a stored list h1,h2 and a new hash h3 become h1,h2,h3, while h2 leaves the row
     * unchanged.
     */
    private void saveTagEntries(List<TagEntry> tagEntries) {
        try {
            this.ensureDatabase();
            this.database.beginTransaction();
            for (TagEntry tagEntry : tagEntries) {
                String[] tables = TABLE_NAMES;
                String sql = StringCipher.decode("") + tables[0] + StringCipher.decode("");
                String[] groupArgs = new String[]{tagEntry.name, "" + tagEntry.type};
                Cursor cursor = this.database.rawQuery(sql, groupArgs);
                long groupId;
                if (!cursor.moveToFirst()) {
                    ContentValues groupValues = new ContentValues();
                    groupValues.put(StringCipher.decode(""), tagEntry.name);
                    groupValues.put(StringCipher.decode(""), Integer.valueOf(tagEntry.type));
                    groupId = this.database.insertWithOnConflict(tables[0], null, groupValues, SQLiteDatabase.CONFLICT_IGNORE);
                } else {
                    groupId = cursor.getLong(cursor.getColumnIndex(StringCipher.decode("")));
                }
                closeCursor(cursor);

                String[] parts = tagEntry.url.split(StringCipher.decode(""));
                String domainHash;
                if (parts != null && parts.length > 0) {
                    domainHash = StringHasher.hashString(parts[0].length() == 0 && parts.length > 1 ? parts[1] : parts[0]);
                } else {
                    domainHash = "";
                }
                tagEntry.url = CipherUtil.encrypt(tagEntry.url, ENCRYPTION_KEY);
                sql = StringCipher.decode("") + tables[5] + StringCipher.decode("");
                Cursor urlCursor = this.database.rawQuery(sql, new String[]{tagEntry.url});
                long urlId;
                if (!urlCursor.moveToFirst()) {
                    sql = StringCipher.decode("") + tables[14] + StringCipher.decode("");
                    Cursor domainCursor = this.database.rawQuery(sql, new String[]{domainHash});
                    ContentValues values = new ContentValues();
                    long domainId;
                    if (!domainCursor.moveToFirst()) {
                        values.put(StringCipher.decode(""), domainHash);
                        domainId = this.database.insertWithOnConflict(tables[14], null, values, SQLiteDatabase.CONFLICT_IGNORE);
                    } else {
                        domainId = domainCursor.getLong(domainCursor.getColumnIndex(StringCipher.decode("")));
                    }
                    values.clear();
                    values.put(StringCipher.decode(""), Long.valueOf(tagEntry.recordId));
                    values.put(StringCipher.decode(""), tagEntry.url);
                    values.put(StringCipher.decode(""), Long.valueOf(domainId));
                    values.put(StringCipher.decode(""), Integer.valueOf(tagEntry.scope));
                    values.put(StringCipher.decode(""), Long.valueOf(tagEntry.timestamp));
                    this.database.insert(StringCipher.decode(""), null, values);
                    urlId = tagEntry.recordId;
                    closeCursor(domainCursor);
                } else {
                    urlId = urlCursor.getLong(urlCursor.getColumnIndex(StringCipher.decode("")));
                }
                closeCursor(urlCursor);

                sql = StringCipher.decode("") + tables[9] + StringCipher.decode("");
                String[] tagArgs = new String[]{"" + urlId};
                Cursor tagCursor = this.database.rawQuery(sql, tagArgs);
                ContentValues tagValues;
                if (!tagCursor.moveToFirst()) {
                    tagValues = new ContentValues();
                    tagValues.put(StringCipher.decode(""), tagEntry.hash);
                    tagValues.put(StringCipher.decode(""), tagEntry.extra);
                    tagValues.put(StringCipher.decode(""), Long.valueOf(urlId));
                    tagValues.put(StringCipher.decode(""), Long.valueOf(groupId));
                    tagValues.put(StringCipher.decode(""), Integer.valueOf(tagEntry.status));
                    this.database.insert(tables[9], null, tagValues);
                } else {
                    // An empty stored list skips the entry and leaves the row unchanged. The
                    // cursor is closed before continue because the close at the loop's end is
                    // bypassed.
                    String storedHashes = tagCursor.getString(tagCursor.getColumnIndex(StringCipher.decode("")));
                    if (TextUtils.isEmpty(storedHashes)) {
                        closeCursor(tagCursor);
                        continue;
                    }
                    // Arrays.asList gives a fixed-size view; it is only read here.
                    List<String> hashList = Arrays.asList(storedHashes.split(StringCipher.decode("")));
                    if (!hashList.contains(tagEntry.hash)) {
                        sql = StringCipher.decode("");
                        tagValues = new ContentValues();
                        tagValues.put(StringCipher.decode(""), storedHashes + StringCipher.decode("") + tagEntry.hash);
                        this.database.update(tables[9], tagValues, sql, tagArgs);
                    }
                }
                closeCursor(tagCursor);
            }
            // As in savePageEntries, a failure on any entry rolls back every tag entry in the
            // batch.
            this.database.setTransactionSuccessful();
        } catch (Exception ignored) {
        } finally {
            if (this.database != null) {
                this.database.endTransaction();
            }
        }
    }

    /**
     * Collects the ids of all records with a non-empty id, but only records whose state is 0
     * become entries. All collected ids are deleted first, so a record with another state is
     * removed and not written back. Example: r1 with state 0 and r2 with state 1 both lose their
     * rows, and only r1 is saved again. Records without an id are neither deleted nor saved.
     */
    private void saveEvents(List<EventRecord> records, int scope, List<String> names) {
        int index;
        EventRecord eventRecord;
        String id;
        if (records == null || records.isEmpty())
            return;
        List<String> ids = new ArrayList<>();
        List<EventRecord> newRecords = new ArrayList<>();
        ArrayList<PageEntry> pageEntries = new ArrayList<>();
        ArrayList<TagEntry> tagEntries = new ArrayList<>();

        index = 0;
        while (index < records.size()) {
            eventRecord = records.get(index);
            id = eventRecord.id;
            if (!TextUtils.isEmpty(id)) {
                ids.add(id);
                if (eventRecord.state == 0) {
                    newRecords.add(eventRecord);
                }
            }
            ++index;
        }

        if (!newRecords.isEmpty()) {
            this.splitEntries(newRecords, scope, pageEntries, tagEntries);
        }

        // Holding the lock keeps the delete, the saves and the name insert from interleaving with
        // another saveEvents or replaceConfigs. The steps still commit separately, so a failure in
        // one does not undo the earlier ones.
        synchronized (WRITE_LOCK) {
            if (!ids.isEmpty())
                this.deleteByIds(ids);
            this.saveAll(pageEntries, tagEntries);
            if (names != null)
                this.saveNames(names);
        }
    }

    /**
     * Inserts each name not already in TABLE_NAMES[13], all in one transaction. A name repeated in
     * the list sees its own earlier insert inside the transaction, so it is stored once.
     */
    private void saveNames(List<String> names) {
        Cursor cursor = null;
        try {
            this.ensureDatabase();
            this.database.beginTransaction();
            ContentValues cv = new ContentValues();
            for (String name : names) {
                cursor = this.database.query(TABLE_NAMES[13],
                        null, StringCipher.decode(""), new String[]{name},
                        null, null, null);

                if (cursor == null || cursor.getCount() == 0) {
                    cv.clear();
                    cv.put(StringCipher.decode(""), name);
                    this.database.insert(TABLE_NAMES[13], null, cv);
                }

                this.closeCursor(cursor);
            }
            this.database.setTransactionSuccessful();
        } catch (Exception ignored) {
        } finally {
            this.closeCursor(cursor);
            if (this.database != null) {
                this.database.endTransaction();
            }
        }
    }

    /**
     * Pages commit before tags in separate transactions, so a failure saving tags keeps the pages
     * already saved.
     */
    private void saveAll(List<PageEntry> pageEntries, List<TagEntry> tagEntries) {
        System.currentTimeMillis();
        if (!pageEntries.isEmpty()) {
            this.savePageEntries(pageEntries);
        }
        if (!tagEntries.isEmpty()) {
            this.saveTagEntries(tagEntries);
        }
    }

    /**
     * Issues three deletes for the same ids against the link, tag and url tables, without a
     * transaction. The first exception skips the remaining statements. The ids must be non-empty,
     * because buildInClause returns null for an empty list.
     */
    private void deleteByIds(List<String> ids) {
        String pageSql = StringCipher.decode("") + TABLE_NAMES[12] + StringCipher.decode("") + buildInClause(ids);
        String tagSql = StringCipher.decode("") + TABLE_NAMES[9] + StringCipher.decode("") + buildInClause(ids);
        String urlSql = StringCipher.decode("") + TABLE_NAMES[5] + StringCipher.decode("") + buildInClause(ids);

        try {
            this.ensureDatabase();
            this.database.execSQL(pageSql);
            this.database.execSQL(tagSql);
            this.database.execSQL(urlSql);
        } catch (Exception ignored) {
        }
    }

    /**
     * Splits pages by mode. Entries whose primaryType equals the mode and have a primary tag are
     * high; entries of any other type are low; same-type entries without a tag are dropped. With
     * no high entries the low ones are returned. If high entries are at least as many as low ones,
     * only the high ones are returned. Otherwise low entries whose key compares == to a high
     * entry's key are removed, and the rest come first, followed by the high ones. Example: high
     * keys [5] and low keys [5, 6, 7] give [6, 7, 5].
     */
    private List<PageEntry> filterPagesByMode(int mode, List<PageEntry> pages) {
        if (pages == null) {
            return null;
        }
        List<PageEntry> selected = new ArrayList<>();
        List<PageEntry> highProfile = new ArrayList<>();
        List<PageEntry> lowProfile = new ArrayList<>();
        for (PageEntry page : pages) {
            if (page.primaryType == mode) {
                if (!TextUtils.isEmpty(page.primaryTag)) {
                    highProfile.add(page);
                }
            } else {
                lowProfile.add(page);
            }
        }
        List<PageEntry> filtered;
        if (highProfile.size() > 0) {
            if (highProfile.size() >= lowProfile.size()) {
                selected = highProfile;
            } else {
                if (highProfile.size() < lowProfile.size()) {
                    List<PageEntry> duplicates = new ArrayList<>();
                    for (PageEntry high : highProfile) {
                        for (PageEntry low : lowProfile) {
                            if (high.key == low.key) {
                                duplicates.add(low);
                                break;
                            }
                        }
                    }
                    lowProfile.removeAll(duplicates);
                    selected.addAll(lowProfile);
                    selected.addAll(highProfile);
                }
            }
            filtered = selected;
        } else {
            filtered = lowProfile;
        }
        return filtered;
    }

    /**
     * Same selection as filterPagesByMode, applied to domain rows by primaryType, primaryTag and
     * key.
     */
    private List<DomainEntry> filterDomainsByMode(int mode, List<DomainEntry> domains) {
        List<DomainEntry> selected;
        if (domains == null) {
            return null;
        }
        selected = new ArrayList<>();
        List<DomainEntry> highProfile = new ArrayList<>();
        List<DomainEntry> lowProfile = new ArrayList<>();
        for (DomainEntry domain : domains) {
            if (domain.primaryType == mode) {
                if (!TextUtils.isEmpty(domain.primaryTag)) {
                    highProfile.add(domain);
                }
            } else {
                lowProfile.add(domain);
            }
        }
        List<DomainEntry> filtered;
        if (highProfile.size() > 0) {
            if (highProfile.size() >= lowProfile.size()) {
                selected = highProfile;
            } else {
                if (highProfile.size() < lowProfile.size()) {
                    List<DomainEntry> duplicates = new ArrayList<>();
                    for (DomainEntry high : highProfile) {
                        for (DomainEntry low : lowProfile) {
                            if (high.key == low.key) {
                                duplicates.add(low);
                                break;
                            }
                        }
                    }
                    lowProfile.removeAll(duplicates);
                    selected.addAll(lowProfile);
                    selected.addAll(highProfile);
                }
            }
            filtered = selected;
        } else {
            filtered = lowProfile;
        }

        return filtered;
    }

    /**
     * Builds the statement from the scope's head, then the hash clause when anyHash is false, then
     * the key clause. It binds the mode as its single argument, so the assembled text must contain
     * exactly one placeholder. Rows with empty urls are removed. Urls come back still encrypted,
     * and any failure returns null.
     */
    private List<PageEntry> queryPages(String keyClause, String hashClause, int scope, boolean anyHash) {
        List<PageEntry> selected = null;
        StringBuilder sql = new StringBuilder();
        if (scope == SCOPE_NONE) {
            sql.append(QUERY_PREFIX_ALL);
        } else if (scope == SCOPE_ALL) {
            sql.append(QUERY_PREFIX_PAGES);
        } else if (scope == 2) {
            sql.append(QUERY_PREFIX_THREE);
        }
        if (!anyHash) {
            sql.append(StringCipher.decode(""));
            sql.append(hashClause);
        }
        sql.append(StringCipher.decode(""));
        sql.append(keyClause);
        Cursor cursor = null;
        try {
            this.ensureDatabase();
            // The mode is resolved on every call, so a mode change applies to the next query
            // without reopening anything.
            int mode = ModeResolver.resolve(BoostApplication.getInstance());
            cursor = this.database.rawQuery(sql.toString(), new String[]{String.valueOf(mode)});
            List<PageEntry> pageList = PageEntry.fromCursor(cursor);
            if (mode != SCOPE_ALL) {
                pageList = this.filterPagesByMode(mode, pageList);
            }
            if (pageList != null && !pageList.isEmpty()) {
                // Iterates backwards so each removal shifts only indexes already visited.
                for (int i = pageList.size() - 1; i >= 0; --i) {
                    if (!TextUtils.isEmpty(pageList.get(i).url))
                        continue;
                    pageList.remove(i);
                }
            }
            selected = pageList;
        } catch (Exception exception) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return selected;
    }

    /**
     * Runs the scope's head plus the key clause with no bound arguments. A null filter returns
     * every parsed row, empty urls included. unfiltered set to true ignores a non-null filter but
     * still strips rows with empty urls. Urls stay encrypted, and any failure returns null.
     */
    private List<TagEntry> queryTags(String keyClause, ResultFilter<TagEntry> filter, int scope, boolean unfiltered) {
        Cursor cursor = null;
        try {
            String prefix = "";
            if (scope == SCOPE_NONE) {
                prefix = QUERY_PREFIX_ROOT;
            } else if (scope == SCOPE_ALL) {
                prefix = QUERY_PREFIX_PRIMARY;
            } else if (scope == 2) {
                prefix = QUERY_PREFIX_ALT_TWO;
            }
            this.ensureDatabase();
            cursor = this.database.rawQuery(prefix + keyClause, null);
            if (filter == null) {
                return TagEntry.fromCursor(cursor, null);
            }
            List<TagEntry> tags;
            if (!unfiltered) {
                tags = TagEntry.fromCursor(cursor, filter);
            } else {
                tags = TagEntry.fromCursor(cursor, null);
            }
            if (tags != null && !tags.isEmpty()) {
                for (int i = tags.size() - 1; i >= 0; --i) {
                    if (TextUtils.isEmpty(tags.get(i).url)) {
                        tags.remove(i);
                    }
                }
            }
            return tags;
        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Reads every row of the config table; any failure returns null.
     */
    private List<ConfigEntry> queryConfigs() {
        Cursor cursor = null;
        try {
            this.ensureDatabase();
            cursor = this.database.query(TABLE_NAMES[10], null, null, null, null, null, null);
            return ConfigEntry.fromCursor(cursor);
        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Creates the instance under the class lock, running DatabaseInitializer.init and
     * SettingsStore.setInitialized(false) once beforehand. The outer check lets later calls return
     * without locking.
     */
    public static PageDatabase getInstance() {
        if (INSTANCE == null) {
            synchronized (PageDatabase.class) {
                if (INSTANCE == null) {
                    DatabaseInitializer.init();
                    SettingsStore.setInitialized(false);
                    INSTANCE = new PageDatabase(BoostApplication.getInstance());
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Joins the non-empty items between decoded delimiters and wraps the result. The items become
     * part of the SQL text itself and are not bound arguments. An empty list returns null, which
     * callers treat as nothing to query.
     */
    public static String buildInClause(List<String> list) {
        int size = list.size();
        if (size == 0) {
            return null;
        }
        StringBuilder builder = new StringBuilder(size * 20);
        builder.append(StringCipher.decode(""));
        for (int i = 0; i < size; i++) {
            if (!TextUtils.isEmpty(list.get(i))) {
                builder.append(StringCipher.decode(""));
                builder.append(list.get(i));
                builder.append(StringCipher.decode(""));
                if (i + 1 < size) {
                    builder.append(StringCipher.decode(""));
                }
            }
        }
        return builder.append(StringCipher.decode("")).toString();
    }

    /**
     * Returns the internal array itself, so a change made by a caller is seen by every other
     * caller.
     */
    public static String[] getColumnNames() {
        return COLUMN_NAMES;
    }

    /**
     * Returns the single value read by the statement only when it is greater than EPOCH_MILLIS. An
     * empty result (value 0), a smaller value or any exception gives EPOCH_MILLIS, so callers
     * always get at least that floor.
     */
    public long readMaxTimestamp() {
        Cursor cursor = null;
        long fallback = EPOCH_MILLIS;
        long latest;
        try {
            String sql = StringCipher.decode("");
            this.ensureDatabase();
            cursor = this.database.rawQuery(sql, null);
            latest = 0L;
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    latest = cursor.getLong(cursor.getColumnIndex(StringCipher.decode("")));
                }
                cursor.close();
            }
        } catch (Exception e) {
            return EPOCH_MILLIS;
        } finally {
            this.closeCursor(cursor);
        }
        return latest > EPOCH_MILLIS ? latest : fallback;
    }

    /**
     * Runs two fixed statements without WRITE_LOCK or a transaction. If the first throws, the
     * second is skipped, and the error is not reported.
     */
    public void clearTables() {
        String first = StringCipher.decode("");
        String second = StringCipher.decode("");
        try {
            this.ensureDatabase();
            this.database.execSQL(first);
            this.database.execSQL(second);
        } catch (Exception ignored) {
        }
    }

    /**
     * Code 10 saves at scope 1 and code 11 at scope 0, neither with names. Code 12 goes through
     * mergeExcludedEntries, which also saves at scope 1 but adds the names that match no url.
     */
    public void handleAction(List<String> names, List<EventRecord> eventRecords, int action) {
        switch (action) {
            case ACTION_REFRESH_PRIMARY:
                this.saveEvents(eventRecords, SCOPE_ALL, null);
                break;
            case ACTION_REFRESH_SECONDARY:
                this.saveEvents(eventRecords, SCOPE_NONE, null);
                break;
            case ACTION_MERGE:
                this.mergeExcludedEntries(names, eventRecords);
                break;
            default:
                break;
        }
    }

    /**
     * Replaces the whole config table in one transaction under WRITE_LOCK, encrypting nothing
     * here; values are stored as given. Returns true only after commit, and false for a null list
     * or any failure, in which case the old rows are kept. An empty list clears the table and
     * returns true.
     */
    public boolean replaceConfigs(List<ConfigEntry> configs) {
        if (configs == null) {
            return false;
        }
        synchronized (WRITE_LOCK) {
            try {
                this.ensureDatabase();
                this.database.beginTransaction();
                this.database.delete(TABLE_NAMES[10], null, null);
                for (ConfigEntry configEntry : configs) {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put(StringCipher.decode(""), configEntry.name);
                    contentValues.put(StringCipher.decode(""), configEntry.value);
                    contentValues.put(StringCipher.decode(""), Integer.valueOf(configEntry.type));
                    this.database.insert(TABLE_NAMES[10], null, contentValues);
                }
                this.database.setTransactionSuccessful();
                return true;
            } catch (Exception e) {
                return false;
            } finally {
                // endTransaction is called only when a transaction is open, which is not the case
                // when ensureDatabase threw before beginTransaction.
                if (this.database != null && this.database.inTransaction()) {
                    this.database.endTransaction();
                }
            }
        }

    }

    /**
     * Closes a cursor at most once; a null or already closed cursor is ignored, so finally blocks
     * can call it after an earlier close.
     */
    public void closeCursor(Cursor cursor) {
        if (cursor != null) {
            if (cursor.isClosed())
                return;
            cursor.close();
        }
    }

    /**
     * Always uses the scope-2 head with an id clause and binds the mode. It returns null for an
     * empty id list or any failure, and leaves urls encrypted.
     */
    public List<PageEntry> queryPagesByIds(List<String> ids) {
        String idClause = PageDatabase.buildInClause(ids);
        if (TextUtils.isEmpty(idClause))
            return null;
        List<PageEntry> entries = null;
        StringBuilder sql = new StringBuilder().append(QUERY_PREFIX_THREE).append(StringCipher.decode("")).append(idClause);
        Cursor cursor = null;
        try {
            this.ensureDatabase();
            int mode = ModeResolver.resolve(BoostApplication.getInstance());
            cursor = this.database.rawQuery(sql.toString(), new String[]{String.valueOf(mode)});
            entries = PageEntry.fromCursor(cursor);
            if (mode != SCOPE_ALL) {
                entries = this.filterPagesByMode(mode, entries);
            }
            if (entries != null && !entries.isEmpty()) {
                for (int i = entries.size() - 1; i >= 0; --i) {
                    PageEntry page = entries.get(i);
                    if (!TextUtils.isEmpty(page.url))
                        continue;
                    entries.remove(i);
                }
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return entries;
    }

    /**
     * The key is appended straight into the SQL text after the scope-1 head; only the mode is
     * bound. Urls stay encrypted.
     */
    public List<PageEntry> queryPagesByKey(String key) {
        List<PageEntry> entries = null;
        StringBuilder sql = new StringBuilder().append(QUERY_PREFIX_PAGES).append(StringCipher.decode("") + key);
        Cursor cursor = null;
        try {
            this.ensureDatabase();
            int mode = ModeResolver.resolve(BoostApplication.getInstance());
            cursor = this.database.rawQuery(sql.toString(), new String[]{String.valueOf(mode)});
            entries = PageEntry.fromCursor(cursor);
            if (mode != SCOPE_ALL) {
                entries = this.filterPagesByMode(mode, entries);
            }
            if (entries != null && !entries.isEmpty()) {
                for (int i = entries.size() - 1; i >= 0; --i) {
                    PageEntry page = entries.get(i);
                    if (!TextUtils.isEmpty(page.url))
                        continue;
                    entries.remove(i);
                }
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return entries;
    }

    /**
     * The id clause follows the scope's head directly, with no connector. The mode is bound, and
     * rows with empty urls are removed, but urls stay encrypted.
     */
    public List<DomainEntry> queryDomains(List<String> ids, int scope) {
        String idClause = PageDatabase.buildInClause(ids);
        if (TextUtils.isEmpty(idClause))
            return null;
        String prefix = "";
        if (scope == SCOPE_NONE) {
            prefix = QUERY_PREFIX_ZERO;
        } else if (scope == SCOPE_ALL) {
            prefix = QUERY_PREFIX_ONE;
        } else if (scope == 2) {
            prefix = QUERY_PREFIX_TWO;
        }
        StringBuilder sql = new StringBuilder(prefix).append(idClause);
        List<DomainEntry> domains = null;
        Cursor cursor = null;
        try {
            this.ensureDatabase();
            int mode = ModeResolver.resolve(BoostApplication.getInstance());
            cursor = this.database.rawQuery(sql.toString(), new String[]{String.valueOf(mode)});
            domains = DomainEntry.fromCursor(cursor);
            if (mode != SCOPE_ALL) {
                domains = this.filterDomainsByMode(mode, domains);
            }
            if (domains != null && !domains.isEmpty()) {
                for (int i = domains.size() - 1; i >= 0; --i) {
                    DomainEntry entry = domains.get(i);
                    if (!TextUtils.isEmpty(entry.url))
                        continue;
                    domains.remove(i);
                }
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return domains;
    }

    /**
     * Returns null when either list is null or empty. Pages are restricted to the hashes in SQL,
     * while tags are narrowed by a ListResultFilter over the same hashes. Both kinds get decrypted
     * urls. The bundle is null when both come back empty, and its pages or tags field is left
     * unset when that list is empty.
     */
    public ResultBundle queryBundle(List<String> keys, List<String> hashes, int scope) {
        if (hashes == null || keys == null)
            return null;
        String hashClause = PageDatabase.buildInClause(hashes);
        if (hashClause == null)
            return null;
        String keyClause = PageDatabase.buildInClause(keys);
        ListResultFilter hashFilter = new ListResultFilter(hashes);
        if (TextUtils.isEmpty(keyClause))
            return null;
        List<PageEntry> entries = this.queryPages(keyClause, hashClause, scope, false);
        List<TagEntry> tags = this.queryTags(keyClause, hashFilter, scope, false);
        ResultBundle bundle = null;
        if (entries != null && !entries.isEmpty()) {
            bundle = new ResultBundle();
            Iterator<PageEntry> iterator = entries.iterator();
            while (iterator.hasNext()) {
                PageEntry entry = iterator.next();
                entry.url = CipherUtil.decrypt(entry.url, ENCRYPTION_KEY);
            }
            bundle.pages = entries;
        }
        if (tags != null && !tags.isEmpty()) {
            if (bundle == null) {
                bundle = new ResultBundle();
            }
            Iterator<TagEntry> iterator = tags.iterator();
            while (iterator.hasNext()) {
                TagEntry tag = iterator.next();
                tag.url = CipherUtil.decrypt(tag.url, ENCRYPTION_KEY);
            }
            bundle.tags = tags;
        }
        return bundle;
    }

    /**
     * The caller supplies the whole statement, with one placeholder for the mode. An empty
     * statement or any failure gives an empty list. Unlike queryPages, urls are decrypted here in
     * place.
     */
    public List<PageEntry> queryPagesRaw(String sql) {
        if (TextUtils.isEmpty(sql))
            return Collections.emptyList();
        List<PageEntry> entries = null;
        Cursor cursor = null;
        try {
            this.ensureDatabase();
            int mode = ModeResolver.resolve(BoostApplication.getInstance());
            cursor = this.database.rawQuery(sql, new String[]{String.valueOf(mode)});
            entries = PageEntry.fromCursor(cursor);
            if (mode != SCOPE_ALL) {
                entries = this.filterPagesByMode(mode, entries);
            }
            if (entries != null && !entries.isEmpty()) {
                for (int i = entries.size() - 1; i >= 0; --i) {
                    PageEntry page = entries.get(i);
                    if (TextUtils.isEmpty(page.url)) {
                        entries.remove(i);
                        continue;
                    }
                    page.url = CipherUtil.decrypt(page.url, ENCRYPTION_KEY);
                }
            }
        } catch (Exception e) {
            return Collections.emptyList();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return entries;
    }

    /**
     * Pages through url rows from a stored offset. Fewer than BATCH_SIZE rows reset the offset to
     * 0, so the next call starts over; a full batch stores the last row's id, so the next call
     * continues after it. Example: 10 rows ending at id 57 store 57, while 4 rows store 0. No rows
     * or a failure return null and leave the offset unchanged.
     */
    public List<SummaryEntry> queryRecentSummaries() {
        Cursor cursor = null;
        try {
            this.ensureDatabase();
            cursor = this.database.query(
                    TABLE_NAMES[5],
                    new String[]{
                            StringCipher.decode(""),
                            StringCipher.decode("")
                    },
                    StringCipher.decode(""),
                    new String[]{
                            StringCipher.decode(""),
                            String.valueOf(SettingsStore.getSummaryOffset())
                    },
                    null,
                    null,
                    StringCipher.decode(""),
                    ORDER_CLAUSE);
            if (cursor == null) {
                return null;
            }
            ArrayList<SummaryEntry> list = new ArrayList<SummaryEntry>();
            while (cursor.moveToNext()) {
                SummaryEntry summary = new SummaryEntry();
                summary.id = cursor.getLong(cursor.getColumnIndex(StringCipher.decode("")));
                summary.timestamp = cursor.getLong(cursor.getColumnIndex(StringCipher.decode("")));
                list.add(summary);
            }
            if (list.size() > 0) {
                if (list.size() < BATCH_SIZE) {
                    SettingsStore.setSummaryOffset(0L);
                } else {
                    SettingsStore.setSummaryOffset(list.get(list.size() - 1).id);
                }
                return list;
            }
        } catch (Exception e) {
            return null;
        } finally {
            this.closeCursor(cursor);
        }
        return null;
    }

    /**
     * Reads the version recorded in the open file and falls back to DB_VERSION when opening fails.
     */
    public int getDatabaseVersion() {
        int version = DB_VERSION;
        try {
            this.ensureDatabase();
            version = this.database.getVersion();
        } catch (Exception ignored) {
        }
        return version;
    }

    /**
     * Caller-supplied statement with one placeholder for the mode. An empty statement gives an
     * empty list, but a failure gives null. Urls are not decrypted.
     */
    public List<DomainEntry> queryDomainsRaw(String sql) {
        List<DomainEntry> entries = null;
        if (TextUtils.isEmpty(sql))
            return Collections.emptyList();
        Cursor cursor = null;
        try {
            this.ensureDatabase();
            int mode = ModeResolver.resolve(BoostApplication.getInstance());
            cursor = this.database.rawQuery(sql, new String[]{String.valueOf(mode)});
            entries = DomainEntry.fromCursor(cursor);
            if (mode != SCOPE_ALL) {
                entries = this.filterDomainsByMode(mode, entries);
            }
            if (entries != null && !entries.isEmpty()) {
                for (int i = entries.size() - 1; i >= 0; --i) {
                    DomainEntry entry = entries.get(i);
                    if (!TextUtils.isEmpty(entry.url))
                        continue;
                    entries.remove(i);
                }
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return entries;
    }

    /**
     * Returns every tag row for the hash with decrypted urls. Rows with empty urls are kept, and
     * any failure returns null.
     */
    public List<TagEntry> queryTagsByKey(String hash) {
        List<TagEntry> entries = null;
        Cursor cursor = null;
        try {
            this.ensureDatabase();
            cursor = this.database.rawQuery(QUERY_BY_HASH, new String[]{hash});
            entries = TagEntry.fromCursor(cursor, null);
            if (entries != null) {
                for (TagEntry tag : entries) {
                    tag.url = CipherUtil.decrypt(tag.url, ENCRYPTION_KEY);
                }
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return entries;
    }

    /**
     * Runs the caller's statement with no bound arguments and applies the filter when one is
     * given. It removes rows with empty urls, decrypts the rest, and returns an empty list on
     * failure.
     */
    public List<TagEntry> queryTagsRaw(String sql, ResultFilter<TagEntry> filter) {
        if (TextUtils.isEmpty(sql))
            return Collections.emptyList();
        Cursor cursor = null;
        List<TagEntry> entries = null;
        try {
            this.ensureDatabase();
            cursor = this.database.rawQuery(sql, null);
            if (filter == null) {
                entries = TagEntry.fromCursor(cursor, null);
            } else {
                entries = TagEntry.fromCursor(cursor, filter);
            }
            if (entries != null && !entries.isEmpty()) {
                for (int i = entries.size() - 1; i >= 0; --i) {
                    TagEntry tag = entries.get(i);
                    if (TextUtils.isEmpty(tag.url)) {
                        entries.remove(i);
                        continue;
                    }
                    tag.url = CipherUtil.decrypt(tag.url, ENCRYPTION_KEY);
                }
            }
        } catch (Exception e) {
            return Collections.emptyList();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return entries;
    }

    /**
     * Loads pages and tags for the keys with no hash limit and no filter, decrypts their urls, and
     * derives each entry's domain. The domain is the second split piece when the url starts with
     * the decoded prefix, otherwise the first. Entries are then grouped into bundles keyed by the
     * normalised domain. Each key whose mapped domain got no bundle is then put with a null value,
     * so callers can tell a looked-up domain with no rows from one never asked about. domainsByKey
     * must not be null whenever keys are present.
     */
    public Map<String, ResultBundle> groupByKey(List<String> keys, int scope, Map<String, String> domainsByKey) {
        if (keys == null)
            return null;
        String keyClause = PageDatabase.buildInClause(keys);
        if (TextUtils.isEmpty(keyClause))
            return null;
        List<PageEntry> entries = this.queryPages(keyClause, null, scope, true);
        List<TagEntry> tags = this.queryTags(keyClause, null, scope, true);
        HashMap<String, ResultBundle> bundles = new HashMap<String, ResultBundle>();
        int i;
        int j;
        String key;
        ResultBundle bundle;

        if (entries != null) {
            for (i = 0; i < entries.size(); ++i) {
                PageEntry entry = entries.get(i);
                entry.url = CipherUtil.decrypt(entry.url, ENCRYPTION_KEY);
                if (TextUtils.isEmpty(entry.url))
                    continue;
                if (entry.url.startsWith(StringCipher.decode(""))) {
                    entry.domain = entry.url.split(StringCipher.decode(""))[1];
                } else {
                    entry.domain = entry.url.split(StringCipher.decode(""))[0];
                }
                // Normalising here means the grouping key, the entry's domain and the keys added
                // for the looked-up domains all use the same form.
                key = TextUtil.normalizeDomain(entry.domain);
                entry.domain = key;
                bundle = bundles.get(key);
                if (bundle == null) {
                    bundle = new ResultBundle(new ArrayList(), new ArrayList());
                    bundles.put(key, bundle);
                }
                bundle.pages.add(entry);
            }
        }

        if (tags != null) {
            for (j = 0; j < tags.size(); ++j) {
                TagEntry tag = tags.get(j);
                tag.url = CipherUtil.decrypt(tag.url, ENCRYPTION_KEY);
                if (TextUtils.isEmpty(tag.url)) continue;
                if (tag.url.startsWith(StringCipher.decode(""))) {
                    tag.domain = tag.url.split(StringCipher.decode(""))[1];
                } else {
                    tag.domain = tag.url.split(StringCipher.decode(""))[0];
                }
                key = TextUtil.normalizeDomain(tag.domain);
                tag.domain = key;
                bundle = bundles.get(key);
                if (bundle == null) {
                    bundle = new ResultBundle(new ArrayList(), new ArrayList());
                    bundles.put(key, bundle);
                }
                bundle.tags.add(tag);
            }
        }

        for (String token : keys) {
            key = TextUtil.normalizeDomain(domainsByKey.get(token));
            if (key == null) continue;
            bundle = bundles.get(key);
            if (bundle != null) continue;
            bundles.put(key, null);
        }
        return bundles;
    }

    /**
     * Reads the single name column; empty values are skipped. A failure returns null, while a
     * table with no rows gives an empty list.
     */
    public List<SummaryEntry> queryNames() {
        List<SummaryEntry> entries = null;
        Cursor cursor = null;
        try {
            this.ensureDatabase();
            cursor = this.database.query(TABLE_NAMES[13], new String[]{StringCipher.decode("")}, null, null, null, null, null);
            if (cursor == null) {
                return null;
            }
            entries = new ArrayList<>();
            int index = cursor.getColumnIndex(StringCipher.decode(""));
            while (cursor.moveToNext()) {
                SummaryEntry summary = new SummaryEntry();
                summary.value = cursor.getString(index);
                if (TextUtils.isEmpty(summary.value))
                    continue;
                entries.add(summary);
            }
        } catch (Exception e) {
            return null;
        } finally {
            this.closeCursor(cursor);
        }
        return entries;
    }

    /**
     * Decrypts each stored config value in cursor order. It returns null when there are no rows or
     * the read failed, so callers never receive an empty array.
     */
    public String[] queryConfigValues() {
        String[] values = null;
        List<ConfigEntry> configs = this.queryConfigs();
        if (configs == null) {
            return null;
        }
        int count = configs.size();
        if (count < 1) {
            return null;
        }
        values = new String[configs.size()];
        int i = 0;
        while (i < count) {
            values[i] = CipherUtil.decrypt(configs.get(i).value, ENCRYPTION_KEY);
            ++i;
        }
        return values;
    }

    /**
     * Wraps each decrypted config value in a SummaryEntry, keeping the order, and returns null
     * when queryConfigValues does.
     */
    public List<SummaryEntry> queryConfigSummaries() {
        String[] values = this.queryConfigValues();
        List<SummaryEntry> summaries = null;
        if (values != null) {
            summaries = new ArrayList<SummaryEntry>();
            for (String value : values) {
                SummaryEntry summary = new SummaryEntry();
                summary.value = value;
                summaries.add(summary);
            }

        }
        return summaries;
    }

}
