/*
 * Room database implementation that builds the SQLite open helper and hands out DAOs.
 * createOpenHelper wraps a RoomOpenHelper delegate that creates tables, drops them, validates the
 * schema and forwards create, open and destructive-migration events to registered callbacks. The
 * delegate is an anonymous class, so it reaches the inherited callback list and connection field
 * through static accessors. DAOs are built lazily once per database and cached in volatile fields.
 * clearAllTables empties both tables in one transaction.
 */
package com.app.booster.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.core.CacheEntryDao;
import app.core.FirstDao;
import app.core.FirstDaoImpl;
import app.core.SecondDao;
import app.core.StringDecoder;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class AppDatabase_Impl extends AppDatabase {

    /**
     * Volatile, so the double-checked creation in getFirstDao hands other threads a fully built
     * instance.
     */
    private volatile FirstDao firstDao;

    private volatile SecondDao secondDao;

    /**
     * The tracker has no FTS shadow tables and no views. It watches the two tables whose names are
     * passed as decoded strings.
     */
    @Override
    public InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, shadowTablesMap, viewTables, StringDecoder.decode(""),
                StringDecoder.decode(""));
    }

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Version 1 matches the @Database version. A stored version that differs sends Room down
        // the migration path, which the AppDatabase builder turns into a destructive rebuild. The
        // two trailing decoded strings are the identity hashes Room checks against the stored
        // ones.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // Runs only when the database file is newly created, never on later opens.
                _db.execSQL(StringDecoder.decode(""));
                _db.execSQL(StringDecoder.decode(""));
                _db.execSQL(StringDecoder.decode(""));
                _db.execSQL(StringDecoder.decode(""));
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // After both drops, each registered callback is told a destructive migration took
                // place.
                _db.execSQL(StringDecoder.decode(""));
                _db.execSQL(StringDecoder.decode(""));
                // The callback list is null when none were added to the builder, so the loop is
                // skipped.
                if (AppDatabase_Impl.getCallbacksCheckedForDrop(AppDatabase_Impl.this) != null) {
                    for (int _i = 0, _size = AppDatabase_Impl.getCallbacksForDrop(AppDatabase_Impl.this).size(); _i < _size; _i++) {
                        ((RoomDatabase.Callback) AppDatabase_Impl.getCallbacksForDestructive(AppDatabase_Impl.this).get(_i)).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                // Runs after createAllTables, so callbacks see the tables already in place.
                if (AppDatabase_Impl.getCallbacksCheckedForCreate(AppDatabase_Impl.this) != null) {
                    for (int _i = 0, _size = AppDatabase_Impl.getCallbacksForCreate(AppDatabase_Impl.this).size(); _i < _size; _i++) {
                        ((RoomDatabase.Callback) AppDatabase_Impl.getCallbacksForCreateItems(AppDatabase_Impl.this).get(_i)).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // The connection is stored and the invalidation tracker is set up before any user
                // callback runs. Callbacks then see a ready database.
                AppDatabase_Impl.setDatabase(AppDatabase_Impl.this, _db);
                AppDatabase_Impl.initDatabase(AppDatabase_Impl.this, _db);
                if (AppDatabase_Impl.getCallbacksCheckedForOpen(AppDatabase_Impl.this) != null) {
                    for (int _i = 0, _size = AppDatabase_Impl.getCallbacksForOpenSize(AppDatabase_Impl.this).size(); _i < _size; _i++) {
                        ((RoomDatabase.Callback) AppDatabase_Impl.getCallbacksForOpen(AppDatabase_Impl.this).get(_i)).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                // Runs before any migration step touches the schema.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // Expected schema of the first table. It has three columns; the first is NOT NULL
                // and is primary-key position 1. The other two are nullable and outside the key,
                // and each carries created-from flag 1.
                final HashMap<String, TableInfo.Column> _columnsFirst_entity = new HashMap<String, TableInfo.Column>(3);
                _columnsFirst_entity.put(StringDecoder.decode(""), new TableInfo.Column(StringDecoder.decode(""), StringDecoder.decode(""), true, 1, null, 1));
                _columnsFirst_entity.put(StringDecoder.decode(""), new TableInfo.Column(StringDecoder.decode(""), StringDecoder.decode(""), false, 0, null, 1));
                _columnsFirst_entity.put(StringDecoder.decode(""), new TableInfo.Column(StringDecoder.decode(""), StringDecoder.decode(""), false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysFirst_entity = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesFirst_entity = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoFirst_entity = new TableInfo(StringDecoder.decode(""), _columnsFirst_entity, _foreignKeysFirst_entity, _indicesFirst_entity);
                // Reads the real schema from the open database. Any difference in columns, foreign
                // keys or indices returns a failed result whose message shows the expected and the
                // found table.
                final TableInfo _existingFirst_entity = TableInfo.read(_db, StringDecoder.decode(""));
                if (!_infoFirst_entity.equals(_existingFirst_entity)) {
                    return new RoomOpenHelper.ValidationResult(false, StringDecoder.decode("") + _infoFirst_entity + StringDecoder.decode("") + _existingFirst_entity);
                }
                // Same check for the second table, with five columns: one NOT NULL primary key and
                // four nullable ones.
                final HashMap<String, TableInfo.Column> _columnsSecond_entity = new HashMap<String, TableInfo.Column>(5);
                _columnsSecond_entity.put(StringDecoder.decode(""), new TableInfo.Column(StringDecoder.decode(""), StringDecoder.decode(""), true, 1, null, 1));
                _columnsSecond_entity.put(StringDecoder.decode(""), new TableInfo.Column(StringDecoder.decode(""), StringDecoder.decode(""), false, 0, null, 1));
                _columnsSecond_entity.put(StringDecoder.decode(""), new TableInfo.Column(StringDecoder.decode(""), StringDecoder.decode(""), false, 0, null, 1));
                _columnsSecond_entity.put(StringDecoder.decode(""), new TableInfo.Column(StringDecoder.decode(""), StringDecoder.decode(""), false, 0, null, 1));
                _columnsSecond_entity.put(StringDecoder.decode(""), new TableInfo.Column(StringDecoder.decode(""), StringDecoder.decode(""), false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysSecond_entity = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesSecond_entity = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoSecond_entity = new TableInfo(StringDecoder.decode(""), _columnsSecond_entity, _foreignKeysSecond_entity, _indicesSecond_entity);
                final TableInfo _existingSecond_entity = TableInfo.read(_db, StringDecoder.decode(""));
                if (!_infoSecond_entity.equals(_existingSecond_entity)) {
                    return new RoomOpenHelper.ValidationResult(false, StringDecoder.decode("") + _infoSecond_entity + StringDecoder.decode("") + _existingSecond_entity);
                }
                // Reached only when both tables match exactly.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, StringDecoder.decode(""), StringDecoder.decode(""));
        // The file name comes from the Room configuration. The helper factory chosen there builds
        // the actual helper around this callback.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    public void clearAllTables() {
        // Throws when called on the main thread, since the deletes below block.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // One transaction, so both tables are emptied together or, on failure, neither is.
            super.beginTransaction();
            _db.execSQL(StringDecoder.decode(""));
            _db.execSQL(StringDecoder.decode(""));
            super.setTransactionSuccessful();
        } finally {
            // Ending the transaction in finally rolls it back when a statement throws, instead of
            // leaving it open.
            super.endTransaction();
            // Only the query's side effect matters, so its cursor is closed at once.
            _db.query(StringDecoder.decode("")).close();
            // Skipped while a caller's transaction is still open on this connection.
            if (!_db.inTransaction()) {
                _db.execSQL(StringDecoder.decode(""));
            }
        }
    }

    /**
     * The unlocked read serves the common case. The second check under the lock stops two racing
     * threads from each creating a FirstDaoImpl.
     */
    @Override
    public FirstDao getFirstDao() {
        if (firstDao != null) {
            return firstDao;
        } else {
            synchronized (this) {
                if (firstDao == null) {
                    firstDao = new FirstDaoImpl(this);
                }
                return firstDao;
            }
        }
    }

    /**
     * Same lazy, locked creation as getFirstDao; SecondDao is served by a CacheEntryDao.
     */
    @Override
    public SecondDao getSecondDao() {
        if (secondDao != null) {
            return secondDao;
        } else {
            synchronized (this) {
                if (secondDao == null) {
                    secondDao = new CacheEntryDao(this);
                }
                return secondDao;
            }
        }
    }

    /**
     * These list accessors all return the same inherited callback list, so they are
     * interchangeable in the delegate's loops.
     */
    public static List getCallbacksForDrop(AppDatabase_Impl appDatabase_Impl) {
        return appDatabase_Impl.mCallbacks;
    }

    public static List getCallbacksForDestructive(AppDatabase_Impl appDatabase_Impl) {
        return appDatabase_Impl.mCallbacks;
    }

    public static List getCallbacksForCreate(AppDatabase_Impl appDatabase_Impl) {
        return appDatabase_Impl.mCallbacks;
    }

    /**
     * Assigns the inherited connection field and returns the same connection.
     */
    public static SupportSQLiteDatabase setDatabase(AppDatabase_Impl appDatabase_Impl, SupportSQLiteDatabase database) {
        return appDatabase_Impl.mDatabase = database;
    }

    /**
     * Binds the invalidation tracker to this connection so later table changes can be observed.
     */
    public static void initDatabase(AppDatabase_Impl appDatabase_Impl, SupportSQLiteDatabase database) {
        appDatabase_Impl.internalInitInvalidationTracker(database);
    }

    public static List getCallbacksForOpenSize(AppDatabase_Impl appDatabase_Impl) {
        return appDatabase_Impl.mCallbacks;
    }

    public static List getCallbacksForOpen(AppDatabase_Impl appDatabase_Impl) {
        return appDatabase_Impl.mCallbacks;
    }

    public static List getCallbacksForCreateItems(AppDatabase_Impl appDatabase_Impl) {
        return appDatabase_Impl.mCallbacks;
    }

    /**
     * A null result here means no callbacks were registered.
     */
    public static List getCallbacksCheckedForDrop(AppDatabase_Impl appDatabase_Impl) {
        return appDatabase_Impl.mCallbacks;
    }

    public static List getCallbacksCheckedForOpen(AppDatabase_Impl appDatabase_Impl) {
        return appDatabase_Impl.mCallbacks;
    }

    public static List getCallbacksCheckedForCreate(AppDatabase_Impl appDatabase_Impl) {
        return appDatabase_Impl.mCallbacks;
    }
}
