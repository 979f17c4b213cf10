package app.core;

/**
 * Hears the clean of the ticked junk (ScanTask.clean).
 */
public interface CleanListener {
    void onCleanStart();

    void onCleaned(int index, long cleaned, ConfigEntries category);

    void onCleanFinish(long cleaned);
}
