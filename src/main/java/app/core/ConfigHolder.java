/*
 * Collects scanned items grouped by junk kind and keeps a running byte total that adding and
 * removing items adjust. Every method locks on the holder.
 */
package app.core;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The result of a junk scan: what was found, by kind.
 */
public class ConfigHolder {
    private final Map<ConfigEntries, List<ConfigValue>> entries = new EnumMap<>(ConfigEntries.class);
    private long size;

    public synchronized void put(ConfigEntries category, ConfigValue item) {
        if (item == null) {
            return;
        }
        List<ConfigValue> list = entries.get(category);
        // Lists are made on first use, so a kind with no items has no key.
        if (list == null) {
            list = new ArrayList<>();
            entries.put(category, list);
        }
        list.add(item);
        size += item.size;
    }

    public synchronized long getSize() {
        return size;
    }

    /** Sorts each kind's items, largest first, before they are shown. */
    public synchronized void prepare() {
        for (List<ConfigValue> list : entries.values()) {
            // Sorts by size, largest first: items of 5, 20 and 10 bytes end up as 20, 10, 5.
            list.sort((a, b) -> Long.compare(b.size, a.size));
        }
    }

    /**
     * Returns the held map itself, not a copy.
     */
    public synchronized Map<ConfigEntries, List<ConfigValue>> getEntries() {
        return entries;
    }

    synchronized void remove(ConfigValue item) {
        for (Iterator<List<ConfigValue>> it = entries.values().iterator(); it.hasNext(); ) {
            List<ConfigValue> list = it.next();
            if (list.remove(item)) {
                size -= item.size;
            }
            // An emptied kind is dropped, so getEntries shows only kinds that still have items.
            if (list.isEmpty()) {
                it.remove();
            }
        }
    }
}
