package app.core;

/** The remover that takes an AppEntry's package away (AppEntry only keeps it). */
public class AppEntryRemover {
}
