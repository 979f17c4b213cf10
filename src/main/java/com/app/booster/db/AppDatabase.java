/*
 * Room database over two entity tables, reached through a process-wide instance. The instance is
 * built in a nested holder class, so the JVM creates it on first use. It is seeded from a packaged
 * asset and is rebuilt rather than migrated when its version changes in either direction.
 */
package com.app.booster.db;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.app.booster.app.BoostApplication;

import app.core.FirstDao;
import app.core.FirstEntity;
import app.core.SecondDao;
import app.core.SecondEntity;
import app.core.StringDecoder;

@Database(entities = {FirstEntity.class, SecondEntity.class}, version = 1)
public abstract class AppDatabase extends RoomDatabase {

    public abstract FirstDao getFirstDao();

    public abstract SecondDao getSecondDao();

    private static final String databaseName = StringDecoder.decode("");

    // The holder class is loaded only here, so building the database waits until the first call.
    public static AppDatabase getInstance() {
        return AppDatabaseHolder.getInstance();
    }

    // Lazily built singleton database.
    public static class AppDatabaseHolder {

        /**
         * JVM class initialization makes this build run at most once, even with threads racing.
         * The application instance must already exist by the first getInstance call.
         */
        private static final AppDatabase instance = Room.databaseBuilder(BoostApplication.getInstance(),
                AppDatabase.class, StringDecoder.decode(""))
                .createFromAsset(StringDecoder.decode(""))
                .fallbackToDestructiveMigration()
                .fallbackToDestructiveMigrationOnDowngrade()
                .build();

        private AppDatabaseHolder() {
        }

        public static AppDatabase getInstance() {
            return instance;
        }
    }
}
