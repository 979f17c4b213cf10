/*
 * Implements SecondDao over a RoomDatabase: it batch-inserts SecondEntity rows and reads rows back
 * as SecondEntity objects or plain strings. All SQL text and column names come from
 * StringDecoder.decode at call time. Inserts go through one EntityInsertionAdapter built in the
 * constructor. The two list searches build their SQL from fragments plus placeholder groups sized
 * to the two argument lists, bind the values in order, and then map each cursor row inside a
 * transaction. Every read closes its cursor and releases its RoomSQLiteQuery in a finally block,
 * and transactions end in an outer finally block.
 */
package app.core;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public final class CacheEntryDao implements SecondDao {

    /**
     * Shared by every method, both for transactions and for running queries.
     */
    private final RoomDatabase database;

    /**
     * Built once, so each insertAll call reuses the same statement text and binding logic.
     */
    private final EntityInsertionAdapter<SecondEntity> insertionAdapter;

    public CacheEntryDao(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<SecondEntity>(database) {
            @Override
            public String createQuery() {
                // The insert SQL. Its placeholders must line up with the five positions bound in
                // bind below.
                return StringDecoder.decode("");
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, SecondEntity value) {
                // Positions 1 to 5 are id, key, value, label and extra. Each string field is bound
                // as SQL NULL when absent instead of passing null to bindString.
                stmt.bindLong(1, value.getId());
                if (value.getKey() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getKey());
                }
                if (value.getValue() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getValue());
                }
                if (value.getLabel() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getLabel());
                }
                if (value.getExtra() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getExtra());
                }
            }
        };
    }

    @Override
    public void insertAll(SecondEntity... repos) {
        // Fails fast if a blocking call is made while a coroutine-based Room transaction is active
        // on this thread.
        database.assertNotSuspendingTransaction();
        // All entities commit together. If insert throws, setTransactionSuccessful is skipped and
        // endTransaction rolls the batch back.
        database.beginTransaction();
        try {
            // With no arguments nothing is inserted, but the transaction still opens and commits.
            insertionAdapter.insert(repos);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public List<SecondEntity> findByLists(List<String> values, List<String> otherValues) {
        // The SQL is laid out as three fixed fragments, one placeholder group per list, a middle
        // fragment between the groups, and a closing fragment.
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append(StringDecoder.decode(""));
        _stringBuilder.append(StringDecoder.decode(""));
        _stringBuilder.append(StringDecoder.decode(""));
        // Appends one "?" per element, separated by commas. A size of zero appends nothing.
        StringUtil.appendPlaceholders(_stringBuilder, values.size());
        _stringBuilder.append(StringDecoder.decode(""));
        StringUtil.appendPlaceholders(_stringBuilder, otherValues.size());
        _stringBuilder.append(StringDecoder.decode(""));
        final String _sql = _stringBuilder.toString();
        // Must equal the placeholder total. For example, values ["a","b"] and otherValues ["c"]
        // give "?,?", then "?", for 3 arguments.
        final int _argCount = values.size() + 0 + otherValues.size();
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        // SQLite arguments are 1-based, so values fill positions 1 through values.size().
        int _argIndex = 1;
        for (String _item : values) {
            if (_item == null) {
                // A null element is bound as SQL NULL rather than as a string.
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        // Sets the start for otherValues right after the values group. With two values,
        // otherValues start at position 3.
        _argIndex = 1 + values.size();
        for (String _item_1 : otherValues) {
            if (_item_1 == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _item_1);
            }
            _argIndex++;
        }
        // The read runs inside a transaction, and it is marked successful only after every row has
        // been mapped.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // Runs the query without copying the cursor and without a cancellation signal.
            final Cursor _cursor = DBUtil.query(database, _statement, false, null);
            try {
                // Column positions are looked up once before the loop. getColumnIndexOrThrow
                // throws if the result set lacks a named column.
                final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
                final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
                final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
                final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
                final int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
                // Sized from the row count, so the list does not grow while rows are added.
                final List<SecondEntity> _result = new ArrayList<SecondEntity>(_cursor.getCount());
                while (_cursor.moveToNext()) {
                    final SecondEntity _item_2;
                    _item_2 = new SecondEntity();
                    _item_2.setId(_cursor.getInt(_cursorIndexOfId));
                    _item_2.setKey(_cursor.getString(_cursorIndexOfKey));
                    _item_2.setValue(_cursor.getString(_cursorIndexOfValue));
                    _item_2.setLabel(_cursor.getString(_cursorIndexOfLabel));
                    _item_2.setExtra(_cursor.getString(_cursorIndexOfExtra));
                    _result.add(_item_2);
                }
                database.setTransactionSuccessful();
                return _result;
            } finally {
                // Both run even if mapping throws. The released statement goes back to Room's pool
                // and must not be touched afterwards.
                _cursor.close();
                _statement.release();
            }
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public List<SecondEntity> getAll() {
        // Takes no arguments. Unlike the other reads, it queries without opening a transaction.
        final String _sql = StringDecoder.decode("");
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
            final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
            final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
            final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
            final int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
            final List<SecondEntity> _result = new ArrayList<SecondEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final SecondEntity _item;
                _item = new SecondEntity();
                _item.setId(_cursor.getInt(_cursorIndexOfId));
                _item.setKey(_cursor.getString(_cursorIndexOfKey));
                _item.setValue(_cursor.getString(_cursorIndexOfValue));
                _item.setLabel(_cursor.getString(_cursorIndexOfLabel));
                _item.setExtra(_cursor.getString(_cursorIndexOfExtra));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<String> getAllStrings() {
        // Returns the first column of each row as a string.
        final String _sql = StringDecoder.decode("");
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            final Cursor _cursor = DBUtil.query(database, _statement, false, null);
            try {
                final List<String> _result = new ArrayList<String>(_cursor.getCount());
                while (_cursor.moveToNext()) {
                    final String _item;
                    // Reads only column 0 by position, so the query's first selected column
                    // decides the content. NULL cells come back as null entries in the list.
                    _item = _cursor.getString(0);
                    _result.add(_item);
                }
                database.setTransactionSuccessful();
                return _result;
            } finally {
                _cursor.close();
                _statement.release();
            }
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public List<SecondEntity> searchByLists(List<String> values, List<String> otherValues) {
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append(StringDecoder.decode(""));
        _stringBuilder.append(StringDecoder.decode(""));
        _stringBuilder.append(StringDecoder.decode(""));
        StringUtil.appendPlaceholders(_stringBuilder, values.size());
        _stringBuilder.append(StringDecoder.decode(""));
        StringUtil.appendPlaceholders(_stringBuilder, otherValues.size());
        _stringBuilder.append(StringDecoder.decode(""));
        final String _sql = _stringBuilder.toString();
        final int _argCount = values.size() + 0 + otherValues.size();
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (String _item : values) {
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        _argIndex = 1 + values.size();
        for (String _item_1 : otherValues) {
            if (_item_1 == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _item_1);
            }
            _argIndex++;
        }
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            final Cursor _cursor = DBUtil.query(database, _statement, false, null);
            try {
                final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
                final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
                final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
                final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
                final int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
                final List<SecondEntity> _result = new ArrayList<SecondEntity>(_cursor.getCount());
                while (_cursor.moveToNext()) {
                    final SecondEntity _item_2;
                    _item_2 = new SecondEntity();
                    _item_2.setId(_cursor.getInt(_cursorIndexOfId));
                    _item_2.setKey(_cursor.getString(_cursorIndexOfKey));
                    _item_2.setValue(_cursor.getString(_cursorIndexOfValue));
                    _item_2.setLabel(_cursor.getString(_cursorIndexOfLabel));
                    _item_2.setExtra(_cursor.getString(_cursorIndexOfExtra));
                    _result.add(_item_2);
                }
                database.setTransactionSuccessful();
                return _result;
            } finally {
                _cursor.close();
                _statement.release();
            }
        } finally {
            database.endTransaction();
        }
    }
}
