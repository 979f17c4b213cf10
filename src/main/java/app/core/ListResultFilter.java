package app.core;

import java.util.List;

/** Keeps the tags whose hash is one of the given ones. */
public class ListResultFilter implements ResultFilter<TagEntry> {
    private final List<String> hashes;

    public ListResultFilter(List<String> hashes) {
        this.hashes = hashes;
    }

    @Override
    public boolean accept(TagEntry entry) {
        return hashes.contains(entry.hash);
    }
}
