package app.core;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/** A row of first_entity: its id and two values. */
@Entity(tableName = "first_entity")
public class FirstEntity {

    @PrimaryKey
    private int id;
    private String name;
    private String value;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
