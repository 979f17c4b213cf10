package app.core;

/** The second half of a ViewPair. */
public class SecondEntry {
}
