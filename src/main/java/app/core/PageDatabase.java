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

public class PageDatabase extends SQLiteOpenHelper {

    // 以毫秒为单位的时间戳
    private static final long EPOCH_MILLIS = 1446307200001L;
    public static final int DB_VERSION = 8;
    private static final int SCOPE_NONE = 0;
    private static final int SCOPE_ALL = 1;
    public static final int FLAG_ENABLED = 1;
    public static final int FLAG_UNSET = -1;
    public static final int FLAG_DISABLED = 0;
    public static final int FLAG_ACTIVE = 1;
    public static final int FLAG_PENDING = 2;
    public static final int ACTION_REFRESH_PRIMARY = 10;
    public static final int ACTION_REFRESH_SECONDARY = 11;
    public static final int ACTION_MERGE = 12;
    private static final String DATABASE_NAME = StringCipher.decode("");
    public static final String ORDER_CLAUSE = StringCipher.decode("");
    public static final String ENCRYPTION_KEY = StringCipher.decode("");
    public static final String QUERY_BY_HASH = StringCipher.decode("");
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
    public static final String[] TABLE_NAMES = {StringCipher.decode(""), StringCipher.decode(""), StringCipher.decode(""), StringCipher.decode(""), StringCipher.decode(""), StringCipher.decode(""), StringCipher.decode(""), StringCipher.decode(""), StringCipher.decode(""), StringCipher.decode(""), StringCipher.decode(""), StringCipher.decode(""), StringCipher.decode(""), StringCipher.decode(""), StringCipher.decode("")};
    private static final String[] COLUMN_NAMES = {StringCipher.decode(""), StringCipher.decode(""), StringCipher.decode(""), StringCipher.decode(""), StringCipher.decode(""), StringCipher.decode(""), StringCipher.decode(""), StringCipher.decode(""), StringCipher.decode("")};
    private static final Object WRITE_LOCK = new Object();
    private static PageDatabase INSTANCE = null;
    private static final int MAX_PAGE_ROWS = 20;
    private static final int BATCH_SIZE = 10;
    private SQLiteDatabase database = null;

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
    }

    private PageDatabase(Context context) {
        super(context, StringCipher.decode(""), null, DB_VERSION);
    }

    private void ensureDatabase() {
        if (this.database == null || !this.database.isOpen()) {
            this.database = this.getWritableDatabase();
        }
    }

    private void splitEntries(List<EventRecord> eventRecords, int i, List<PageEntry> pageEntries, List<TagEntry> tagEntries) {
        for (EventRecord eventRecord : eventRecords) {
            List<EventRecord.EventItem> items = eventRecord.items;
            if (items == null || items.isEmpty()) {
                continue;
            }
            for (EventRecord.EventItem item : items) {
                String str = StringHasher.hashString(item.value);
                if (eventRecord.pageStatus != FLAG_UNSET) {
                    PageEntry pageEntry = new PageEntry();
                    pageEntry.recordId = Long.valueOf(eventRecord.id);
                    pageEntry.name = eventRecord.pageName;
                    pageEntry.hash = str;
                    pageEntry.status = eventRecord.pageStatus;
                    pageEntry.primaryTag = eventRecord.primaryTag;
                    pageEntry.secondaryTag = eventRecord.secondaryTag;
                    pageEntry.timestamp = eventRecord.timestamp;
                    pageEntry.scope = i;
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
                    tagEntry.hash = str;
                    tagEntry.status = eventRecord.tagStatus;
                    tagEntry.extra = item.extra;
                    tagEntry.timestamp = eventRecord.timestamp;
                    tagEntry.scope = i;
                    tagEntry.url = TextUtil.normalizeUrl(eventRecord.url);
                    tagEntry.type = FLAG_ENABLED;
                    tagEntries.add(tagEntry);
                }
            }
        }
    }

    private void mergeExcludedEntries(List<String> list, List<EventRecord> list1) {
        if (list == null)
            return;
        List<String> list2 = new ArrayList<>(list);
        System.currentTimeMillis();
        if (list1 != null && !list1.isEmpty()) {
            for (EventRecord eventRecord : list1) {
                String c = eventRecord.url;
                if (TextUtils.isEmpty(c))
                    continue;
                Iterator<String> iterator = list.iterator();
                while (iterator.hasNext()) {
                    String t = iterator.next();
                    if (c.startsWith(t))
                        list2.remove(t);
                }
            }
            saveEvents(list1, SCOPE_ALL, list2);
        }
    }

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
                if (cursor.moveToFirst()) {
                    hashId = cursor.getInt(cursor.getColumnIndex(StringCipher.decode("")));
                } else {
                    ContentValues hashValues = new ContentValues();
                    hashValues.put(StringCipher.decode(""), pageEntry.hash);
                    hashId = this.database.insertWithOnConflict(tables[7], null, hashValues, SQLiteDatabase.CONFLICT_IGNORE);
                }
                closeCursor(cursor);

                String[] parts = pageEntry.url.split(StringCipher.decode(""));
                String domainHash;
                if (parts != null && parts.length > 0) {
                    domainHash = StringHasher.hashString(parts[0].length() == 0 ? parts[1] : parts[0]);
                } else {
                    domainHash = "";
                }

                // id of the encrypted url, inserted together with its domain when missing
                pageEntry.url = CipherUtil.encrypt(pageEntry.url, ENCRYPTION_KEY);
                String urlQuery = StringCipher.decode("") + tables[5] + StringCipher.decode("");
                Cursor urlCursor = this.database.rawQuery(urlQuery, new String[]{pageEntry.url});
                long urlId;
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
                    urlId = urlCursor.getLong(urlCursor.getColumnIndex(StringCipher.decode("")));
                }
                closeCursor(urlCursor);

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

                String channelCheck = StringCipher.decode("") + tables[4] + StringCipher.decode("");
                String[] channelArgs = new String[]{"" + pageEntry.primaryType, pageEntry.primaryTag};
                cursor = this.database.rawQuery(channelCheck, channelArgs);
                long cp;
                if (!cursor.moveToFirst()) {
                    ContentValues v51 = new ContentValues();
                    v51.put(StringCipher.decode(""), Long.valueOf(pageEntry.tagOwnerId));
                    v51.put(StringCipher.decode(""), Integer.valueOf(pageEntry.primaryType));
                    v51.put(StringCipher.decode(""), pageEntry.primaryTag);
                    cp = this.database.insertWithOnConflict(tables[4], null, v51, SQLiteDatabase.CONFLICT_IGNORE);
                } else {
                    cp = cursor.getLong(cursor.getColumnIndex(StringCipher.decode("")));
                }
                closeCursor(cursor);

                if (!TextUtils.isEmpty(pageEntry.secondaryTag) && pageEntry.secondaryType != FLAG_ENABLED) {
                    String groupCheck = StringCipher.decode("") + tables[4] + StringCipher.decode("");
                    String[] groupArgs = new String[]{"" + pageEntry.secondaryType, pageEntry.secondaryTag};
                    cursor = this.database.rawQuery(groupCheck, groupArgs);
                    if (!cursor.moveToFirst()) {
                        ContentValues v52 = new ContentValues();
                        v52.put(StringCipher.decode(""), Long.valueOf(pageEntry.tagOwnerId));
                        v52.put(StringCipher.decode(""), Integer.valueOf(pageEntry.secondaryType));
                        v52.put(StringCipher.decode(""), pageEntry.secondaryTag);
                        this.database.insertWithOnConflict(tables[4], null, v52, SQLiteDatabase.CONFLICT_IGNORE);
                    } else {
                        cursor.getLong(cursor.getColumnIndex(StringCipher.decode("")));
                    }
                    closeCursor(cursor);
                }

                // link row: inserted when missing, otherwise updated
                String finalCheck = StringCipher.decode("") + tables[12] + StringCipher.decode("");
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
                finalValues.put(StringCipher.decode(""), Long.valueOf(cp));
                if (!cursor.moveToFirst()) {
                    this.database.insert(tables[12], null, finalValues);
                } else {
                    this.database.update(tables[12], finalValues, StringCipher.decode(""), finalArgs);
                }
                closeCursor(cursor);
            }
            this.database.setTransactionSuccessful();
        } catch (Exception ignored) {
        } finally {
            closeCursor(cursor);
            if (this.database != null) {
                this.database.endTransaction();
            }
        }
    }

    private void saveTagEntries(List<TagEntry> list) {
        try {
            this.ensureDatabase();
            this.database.beginTransaction();
            for (TagEntry tagEntry : list) {
                String[] tables = TABLE_NAMES;
                String string = StringCipher.decode("") + tables[0] + StringCipher.decode("");
                String[] stringArray = new String[]{tagEntry.name, "" + tagEntry.type};
                Cursor cursor = this.database.rawQuery(string, stringArray);
                long cp;
                if (!cursor.moveToFirst()) {
                    ContentValues groupValues = new ContentValues();
                    groupValues.put(StringCipher.decode(""), tagEntry.name);
                    groupValues.put(StringCipher.decode(""), Integer.valueOf(tagEntry.type));
                    cp = this.database.insertWithOnConflict(tables[0], null, groupValues, SQLiteDatabase.CONFLICT_IGNORE);
                } else {
                    cp = cursor.getLong(cursor.getColumnIndex(StringCipher.decode("")));
                }
                closeCursor(cursor);

                String[] parts = tagEntry.url.split(StringCipher.decode(""));
                String domainString;
                if (parts != null && parts.length > 0) {
                    domainString = StringHasher.hashString(parts[0].length() == 0 ? parts[1] : parts[0]);
                } else {
                    domainString = "";
                }
                tagEntry.url = CipherUtil.encrypt(tagEntry.url, ENCRYPTION_KEY);
                string = StringCipher.decode("") + tables[5] + StringCipher.decode("");
                Cursor urlCursor = this.database.rawQuery(string, new String[]{tagEntry.url});
                long cd;
                if (!urlCursor.moveToFirst()) {
                    string = StringCipher.decode("") + tables[14] + StringCipher.decode("");
                    Cursor co = this.database.rawQuery(string, new String[]{domainString});
                    ContentValues cvCd = new ContentValues();
                    long cdid;
                    if (!co.moveToFirst()) {
                        cvCd.put(StringCipher.decode(""), domainString);
                        cdid = this.database.insertWithOnConflict(tables[14], null, cvCd, SQLiteDatabase.CONFLICT_IGNORE);
                    } else {
                        cdid = co.getLong(co.getColumnIndex(StringCipher.decode("")));
                    }
                    cvCd.clear();
                    cvCd.put(StringCipher.decode(""), Long.valueOf(tagEntry.recordId));
                    cvCd.put(StringCipher.decode(""), tagEntry.url);
                    cvCd.put(StringCipher.decode(""), Long.valueOf(cdid));
                    cvCd.put(StringCipher.decode(""), Integer.valueOf(tagEntry.scope));
                    cvCd.put(StringCipher.decode(""), Long.valueOf(tagEntry.timestamp));
                    this.database.insert(StringCipher.decode(""), null, cvCd);
                    cd = tagEntry.recordId;
                    closeCursor(co);
                } else {
                    cd = urlCursor.getLong(urlCursor.getColumnIndex(StringCipher.decode("")));
                }
                closeCursor(urlCursor);

                string = StringCipher.decode("") + tables[9] + StringCipher.decode("");
                String[] var42 = new String[]{"" + cd};
                Cursor tagCursor = this.database.rawQuery(string, var42);
                ContentValues nickCv;
                if (!tagCursor.moveToFirst()) {
                    nickCv = new ContentValues();
                    nickCv.put(StringCipher.decode(""), tagEntry.hash);
                    nickCv.put(StringCipher.decode(""), tagEntry.extra);
                    nickCv.put(StringCipher.decode(""), Long.valueOf(cd));
                    nickCv.put(StringCipher.decode(""), Long.valueOf(cp));
                    nickCv.put(StringCipher.decode(""), Integer.valueOf(tagEntry.status));
                    this.database.insert(tables[9], null, nickCv);
                } else {
                    String var24 = tagCursor.getString(tagCursor.getColumnIndex(StringCipher.decode("")));
                    if (TextUtils.isEmpty(var24)) {
                        closeCursor(tagCursor);
                        continue;
                    }
                    List<String> arrayList = Arrays.asList(var24.split(StringCipher.decode("")));
                    if (!arrayList.contains(tagEntry.hash)) {
                        string = StringCipher.decode("");
                        nickCv = new ContentValues();
                        nickCv.put(StringCipher.decode(""), var24 + StringCipher.decode("") + tagEntry.hash);
                        this.database.update(tables[9], nickCv, string, var42);
                    }
                }
                closeCursor(tagCursor);
            }
            this.database.setTransactionSuccessful();
        } catch (Exception ignored) {
        } finally {
            if (this.database != null) {
                this.database.endTransaction();
            }
        }
    }

    private void saveEvents(List<EventRecord> list, int i, List<String> list2) {
        int n;
        EventRecord eventRecord;
        String id;
        if (list == null || list.isEmpty())
            return;
        List<String> arrayList = new ArrayList<>();
        List<EventRecord> arrayList2 = new ArrayList<>();
        ArrayList<PageEntry> pageEntries = new ArrayList<>();
        ArrayList<TagEntry> tagEntries = new ArrayList<>();

        n = 0;
        while (n < list.size()) {
            eventRecord = list.get(n);
            id = eventRecord.id;
            if (!TextUtils.isEmpty(id)) {
                arrayList.add(id);
                if (eventRecord.state == 0) {
                    arrayList2.add(eventRecord);
                }
            }
            ++n;
        }

        if (!arrayList2.isEmpty()) {
            this.splitEntries(arrayList2, i, pageEntries, tagEntries);
        }

        Object obj = WRITE_LOCK;
        synchronized (obj) {
            if (!arrayList.isEmpty())
                this.deleteByIds(arrayList);
            this.saveAll(pageEntries, tagEntries);
            if (list2 != null)
                this.saveNames(list2);
        }
    }

    private void saveNames(List<String> nickname) {
        Cursor cursor = null;
        try {
            this.ensureDatabase();
            this.database.beginTransaction();
            ContentValues cv = new ContentValues();
            for (String var27 : nickname) {
                cursor = this.database.query(TABLE_NAMES[13],
                        null, StringCipher.decode(""), new String[]{var27},
                        null, null, null);

                if (cursor == null || cursor.getCount() == 0) {
                    cv.clear();
                    cv.put(StringCipher.decode(""), var27);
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

    private void saveAll(List<PageEntry> list, List<TagEntry> list2) {
        System.currentTimeMillis();
        if (!list.isEmpty()) {
            this.savePageEntries(list);
        }
        if (!list2.isEmpty()) {
            this.saveTagEntries(list2);
        }
    }

    private void deleteByIds(List<String> domain) {
        String strpage = StringCipher.decode("") + TABLE_NAMES[12] + StringCipher.decode("") + buildInClause(domain);
        String strtag = StringCipher.decode("") + TABLE_NAMES[9] + StringCipher.decode("") + buildInClause(domain);
        String strtag1 = StringCipher.decode("") + TABLE_NAMES[5] + StringCipher.decode("") + buildInClause(domain);

        try {
            this.ensureDatabase();
            this.database.execSQL(strpage);
            this.database.execSQL(strtag);
            this.database.execSQL(strtag1);
        } catch (Exception ignored) {
        }
    }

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

    private List<PageEntry> queryPages(String string, String string2, int n, boolean bl) {
        List<PageEntry> selected = null;
        StringBuilder sql = new StringBuilder();
        if (n == 0) {
            sql.append(QUERY_PREFIX_ALL);
        } else if (n == SCOPE_ALL) {
            sql.append(QUERY_PREFIX_PAGES);
        } else if (n == 2) {
            sql.append(QUERY_PREFIX_THREE);
        }
        if (!bl) {
            sql.append(StringCipher.decode(""));
            sql.append(string2);
        }
        sql.append(StringCipher.decode(""));
        sql.append(string);
        Cursor cursor = null;
        try {
            this.ensureDatabase();
            int r = ModeResolver.resolve(BoostApplication.getInstance());
            cursor = this.database.rawQuery(sql.toString(), new String[]{String.valueOf(r)});
            List<PageEntry> pageList = PageEntry.fromCursor(cursor);
            if (r != SCOPE_ALL) {
                pageList = this.filterPagesByMode(r, pageList);
            }
            if (pageList != null && !pageList.isEmpty()) {
                for (int i = pageList.size() - 1; i >= 0; --i) {
                    String t = pageList.get(i).url;
                    if (!TextUtils.isEmpty(t))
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

    private List<TagEntry> queryTags(String string, ResultFilter<TagEntry> stringCompat, int n, boolean n2) {
        Cursor cursor = null;
        try {
            String prefix = "";
            if (n == 0) {
                prefix = QUERY_PREFIX_ROOT;
            } else if (n == SCOPE_ALL) {
                prefix = QUERY_PREFIX_PRIMARY;
            } else if (n == 2) {
                prefix = QUERY_PREFIX_ALT_TWO;
            }
            this.ensureDatabase();
            cursor = this.database.rawQuery(prefix + string, null);
            if (stringCompat == null) {
                return TagEntry.fromCursor(cursor, null);
            }
            List<TagEntry> tags;
            if (!n2) {
                tags = TagEntry.fromCursor(cursor, stringCompat);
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

    private List<ConfigEntry> queryConfigs() {
        Cursor cursor = null;
        try {
            this.ensureDatabase();
            cursor = this.database.query(TABLE_NAMES[10], null, null, null, null, null, null);
            List<ConfigEntry> configEntries = ConfigEntry.fromCursor(cursor);
            return configEntries;
        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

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

    public static String[] getColumnNames() {
        return COLUMN_NAMES;
    }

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

    public void handleAction(List<String> nickList, List<EventRecord> eventRecords, int action) {
        switch (action) {
            case ACTION_REFRESH_PRIMARY:
                this.saveEvents(eventRecords, SCOPE_ALL, null);
                break;
            case ACTION_REFRESH_SECONDARY:
                this.saveEvents(eventRecords, SCOPE_NONE, null);
                break;
            case ACTION_MERGE:
                this.mergeExcludedEntries(nickList, eventRecords);
                break;
            default:
                break;
        }
    }

    public boolean replaceConfigs(List<ConfigEntry> configs) {
        if (configs == null) {
            return false;
        }
        Object obj = WRITE_LOCK;
        synchronized (obj) {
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
                if (this.database != null && this.database.inTransaction()) {
                    this.database.endTransaction();
                }
            }
        }

    }

    public void closeCursor(Cursor cursor) {
        if (cursor != null) {
            if (cursor.isClosed())
                return;
            cursor.close();
        }
    }

    public List<PageEntry> queryPagesByIds(List<String> nickname) {
        String nickWhere = PageDatabase.buildInClause(nickname);
        if (TextUtils.isEmpty(nickWhere))
            return null;
        List<PageEntry> entries = null;
        StringBuilder types = new StringBuilder().append(QUERY_PREFIX_THREE).append(StringCipher.decode("")).append(nickWhere);
        Cursor cursor = null;
        try {
            this.ensureDatabase();
            int types1 = ModeResolver.resolve(BoostApplication.getInstance());
            cursor = this.database.rawQuery(types.toString(), new String[]{String.valueOf(types1)});
            entries = PageEntry.fromCursor(cursor);
            if (types1 != SCOPE_ALL) {
                entries = this.filterPagesByMode(types1, entries);
            }
            if (entries != null && !entries.isEmpty()) {
                for (int n3 = entries.size() - 1; n3 >= 0; --n3) {
                    PageEntry page = entries.get(n3);
                    String str = page.url;
                    if (!TextUtils.isEmpty(str))
                        continue;
                    entries.remove(n3);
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

    public List<PageEntry> queryPagesByKey(String nickname) {
        List<PageEntry> entries = null;
        StringBuilder types = new StringBuilder().append(QUERY_PREFIX_PAGES).append(StringCipher.decode("") + nickname);
        Cursor cursor = null;
        try {
            this.ensureDatabase();
            int types1 = ModeResolver.resolve(BoostApplication.getInstance());
            cursor = this.database.rawQuery(types.toString(), new String[]{String.valueOf(types1)});
            entries = PageEntry.fromCursor(cursor);
            if (types1 != SCOPE_ALL) {
                entries = this.filterPagesByMode(types1, entries);
            }
            if (entries != null && !entries.isEmpty()) {
                for (int n3 = entries.size() - 1; n3 >= 0; --n3) {
                    PageEntry page = entries.get(n3);
                    String str = page.url;
                    if (!TextUtils.isEmpty(str))
                        continue;
                    entries.remove(n3);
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

    public List<DomainEntry> queryDomains(List<String> nickname, int n) {
        String nickWhere = PageDatabase.buildInClause(nickname);
        if (TextUtils.isEmpty(nickWhere))
            return null;
        String prefix = "";
        if (n == 0) {
            prefix = QUERY_PREFIX_ZERO;
        } else if (n == SCOPE_ALL) {
            prefix = QUERY_PREFIX_ONE;
        } else if (n == 2) {
            prefix = QUERY_PREFIX_TWO;
        }
        StringBuilder sql = new StringBuilder(prefix).append(nickWhere);
        List<DomainEntry> domains = null;
        Cursor cursor = null;
        try {
            this.ensureDatabase();
            int n4 = ModeResolver.resolve(BoostApplication.getInstance());
            cursor = this.database.rawQuery(sql.toString(), new String[]{String.valueOf(n4)});
            domains = DomainEntry.fromCursor(cursor);
            if (n4 != SCOPE_ALL) {
                domains = this.filterDomainsByMode(n4, domains);
            }
            if (domains != null && !domains.isEmpty()) {
                for (int n5 = domains.size() - 1; n5 >= 0; --n5) {
                    DomainEntry entry = domains.get(n5);
                    String nick = entry.url;
                    if (!TextUtils.isEmpty(nick))
                        continue;
                    domains.remove(n5);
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

    public ResultBundle queryBundle(List<String> nickList, List<String> nickname, int n) {
        if (nickname == null || nickList == null)
            return null;
        String nickWhere = PageDatabase.buildInClause(nickname);
        if (nickWhere == null)
            return null;
        String nickWhereList = PageDatabase.buildInClause(nickList);
        ListResultFilter stringCompat = new ListResultFilter(nickname);
        if (TextUtils.isEmpty(nickWhereList))
            return null;
        List<PageEntry> entries = this.queryPages(nickWhereList, nickWhere, n, false);
        List<TagEntry> tags = this.queryTags(nickWhereList, stringCompat, n, false);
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

    public List<PageEntry> queryPagesRaw(String nickname) {
        if (TextUtils.isEmpty(nickname))
            return Collections.emptyList();
        List<PageEntry> entries = null;
        Cursor cursor = null;
        try {
            this.ensureDatabase();
            int mode = ModeResolver.resolve(BoostApplication.getInstance());
            cursor = this.database.rawQuery(nickname, new String[]{String.valueOf(mode)});
            entries = PageEntry.fromCursor(cursor);
            if (mode != SCOPE_ALL) {
                entries = this.filterPagesByMode(mode, entries);
            }
            if (entries != null && !entries.isEmpty()) {
                for (int i = entries.size() - 1; i >= 0; --i) {
                    PageEntry page = entries.get(i);
                    String str = page.url;
                    if (TextUtils.isEmpty(str)) {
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

    public int getDatabaseVersion() {
        int version = DB_VERSION;
        try {
            this.ensureDatabase();
            version = this.database.getVersion();
        } catch (Exception ignored) {
        }
        return version;
    }

    public List<DomainEntry> queryDomainsRaw(String nickname) {
        List<DomainEntry> entries = null;
        if (TextUtils.isEmpty(nickname))
            return Collections.emptyList();
        Cursor cursor = null;
        try {
            this.ensureDatabase();
            int mode = ModeResolver.resolve(BoostApplication.getInstance());
            cursor = this.database.rawQuery(nickname, new String[]{String.valueOf(mode)});
            entries = DomainEntry.fromCursor(cursor);
            if (mode != SCOPE_ALL) {
                entries = this.filterDomainsByMode(mode, entries);
            }
            if (entries != null && !entries.isEmpty()) {
                for (int n = entries.size() - 1; n >= 0; --n) {
                    DomainEntry entry = entries.get(n);
                    String value = entry.url;
                    if (!TextUtils.isEmpty(value))
                        continue;
                    entries.remove(n);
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

    public List<TagEntry> queryTagsByKey(String nickname) {
        List<TagEntry> entries = null;
        Cursor cursor = null;
        try {
            this.ensureDatabase();
            cursor = this.database.rawQuery(QUERY_BY_HASH, new String[]{nickname});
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

    public List<TagEntry> queryTagsRaw(String nickname, ResultFilter<TagEntry> stringCompat) {
        if (TextUtils.isEmpty(nickname))
            return Collections.emptyList();
        Cursor cursor = null;
        List<TagEntry> entries = null;
        try {
            this.ensureDatabase();
            cursor = this.database.rawQuery(nickname, null);
            if (stringCompat == null) {
                entries = TagEntry.fromCursor(cursor, null);
            } else {
                entries = TagEntry.fromCursor(cursor, stringCompat);
            }
            if (entries != null && !entries.isEmpty()) {
                for (int n = entries.size() - 1; n >= 0; --n) {
                    TagEntry tag = entries.get(n);
                    String str = tag.url;
                    if (TextUtils.isEmpty(str)) {
                        entries.remove(n);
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

    public Map<String, ResultBundle> groupByKey(List<String> nickList, int n, Map<String, String> map) {
        if (nickList == null)
            return null;
        String nickWhere = PageDatabase.buildInClause(nickList);
        if (TextUtils.isEmpty(nickWhere))
            return null;
        List<PageEntry> entries = this.queryPages(nickWhere, null, n, true);
        List<TagEntry> tags = this.queryTags(nickWhere, null, n, true);
        HashMap<String, ResultBundle> map2 = new HashMap<String, ResultBundle>();
        int i;
        int j;
        String key;
        ResultBundle domainList;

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
                key = TextUtil.normalizeDomain(entry.domain);
                entry.domain = key;
                domainList = map2.get(key);
                if (domainList == null) {
                    domainList = new ResultBundle(new ArrayList(), new ArrayList());
                    map2.put(key, domainList);
                }
                domainList.pages.add(entry);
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
                domainList = map2.get(key);
                if (domainList == null) {
                    domainList = new ResultBundle(new ArrayList(), new ArrayList());
                    map2.put(key, domainList);
                }
                domainList.tags.add(tag);
            }
        }

        for (String token : nickList) {
            key = TextUtil.normalizeDomain(map.get(token));
            if (key == null) continue;
            domainList = map2.get(key);
            if (domainList != null) continue;
            map2.put(key, null);
        }
        return map2;
    }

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

    public String[] queryConfigValues() {
        String[] values = null;
        List<ConfigEntry> configs = this.queryConfigs();
        if (configs == null) {
            return null;
        }
        int n = configs.size();
        if (n < FLAG_ENABLED) {
            return null;
        }
        values = new String[configs.size()];
        int i = 0;
        while (i < n) {
            values[i] = CipherUtil.decrypt(configs.get(i).value, ENCRYPTION_KEY);
            ++i;
        }
        return values;
    }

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
