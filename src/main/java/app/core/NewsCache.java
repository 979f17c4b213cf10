package app.core;

import com.baidu.mobads.sdk.api.IBasicCPUData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The last news page of each list, kept in memory so that a list shown again starts with it. */
public class NewsCache {
    private static final NewsCache INSTANCE = new NewsCache();
    private final Map<String, List<IBasicCPUData>> pages = new HashMap<>();

    public static NewsCache getInstance() {
        return INSTANCE;
    }

    public synchronized void put(String key, List<IBasicCPUData> items) {
        pages.put(key, items);
    }

    public synchronized List<IBasicCPUData> get(String key) {
        List<IBasicCPUData> items = pages.get(key);
        return items == null ? new ArrayList<>() : items;
    }

    public synchronized void remove(String key) {
        pages.remove(key);
    }
}
