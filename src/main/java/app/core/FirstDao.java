package app.core;

import androidx.room.Dao;

/** The table first_entity; no query of the app reads it. Implemented by {@link FirstDaoImpl}. */
@Dao
public interface FirstDao {
}
