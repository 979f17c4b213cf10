package app.core;

/** The scanner an AppEntry was found by (AppEntry only keeps it). */
public class AppEntryScanner {
}
