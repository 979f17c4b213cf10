package app.core;

/** A short row that PageDatabase lists: an id and time, or one value. */
public class SummaryEntry {
    public long id;
    public long timestamp;
    public String value;
}
