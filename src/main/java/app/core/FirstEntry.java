package app.core;

/** The first half of a ViewPair. */
public class FirstEntry {
}
