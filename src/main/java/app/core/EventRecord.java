package app.core;

import java.util.List;

/**
 * One record that PageDatabase stores: an address with its page and tag parts (a status of
 * PageDatabase.FLAG_UNSET leaves that part out) and the items whose values it is found under.
 */
public class EventRecord {
    public String id;
    public int state;
    public String url;
    public long timestamp;
    public String pageName;
    public int pageStatus;
    public String primaryTag;
    public int primaryType;
    public String secondaryTag;
    public int secondaryType;
    public long tagOwnerId;
    public String tagName;
    public int tagStatus;
    public List<EventItem> items;

    public static class EventItem {
        public String value;
        public String extra;
    }
}
