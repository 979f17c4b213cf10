/*
 * Immutable pairing of one FirstEntry and one SecondEntry, fixed at construction.
 */
package app.core;

public final class ViewPair {
    public final FirstEntry first;
    public final SecondEntry second;

    public ViewPair(FirstEntry first, SecondEntry second) {
        this.first = first;
        this.second = second;
    }
}
