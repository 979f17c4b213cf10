package app.core;

import java.util.List;

/** The pages and tags that one PageDatabase lookup found. */
public class ResultBundle {
    public List<PageEntry> pages;
    public List<TagEntry> tags;

    public ResultBundle() {
    }

    public ResultBundle(List<PageEntry> pages, List<TagEntry> tags) {
        this.pages = pages;
        this.tags = tags;
    }
}
