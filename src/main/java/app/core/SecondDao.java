package app.core;

import androidx.room.Dao;
import androidx.room.Insert;

import java.util.List;

/** The cached junk entries (second_entity), read by the quick clean. Implemented by {@link CacheEntryDao}. */
@Dao
public interface SecondDao {

    @Insert
    void insertAll(SecondEntity... entities);

    List<SecondEntity> findByLists(List<String> values, List<String> otherValues);

    List<SecondEntity> getAll();

    List<String> getAllStrings();

    List<SecondEntity> searchByLists(List<String> values, List<String> otherValues);
}
