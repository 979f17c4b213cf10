package app.core;

/** One card of a result page: a title and a line under it. */
public class CardItem {
    public String title;
    public String description;
}
