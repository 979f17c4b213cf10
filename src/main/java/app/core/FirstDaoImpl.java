/*
 * An empty FirstDao implementation that only keeps the RoomDatabase passed to it.
 */
package app.core;

import androidx.room.RoomDatabase;

public final class FirstDaoImpl implements FirstDao {

    private final RoomDatabase database;

    public FirstDaoImpl(RoomDatabase database) {
        this.database = database;
    }
}
