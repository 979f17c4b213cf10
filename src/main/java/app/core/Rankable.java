package app.core;

/** An item that a list orders by rank and may hide. */
public interface Rankable {
    boolean isVisible();

    int getRank();

    void setRank(int rank);
}
