package app.core;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/** A row of first_entity: its id and two values (the three columns AppDatabase_Impl checks). */
@Entity(tableName = "first_entity")
public class FirstEntity {

    @PrimaryKey
    private int id;
    private String name;
    private String value;
}
