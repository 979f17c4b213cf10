package app.core;

/**
 * Hears a junk scan (ScanManager): start, progress, each kind's total, stop, finish.
 */
public interface ScanListener {
    void onScanStart();

    void onScanProgressUpdate(String path, int percent, long size);

    void onScanTypeFinish(ConfigEntries category, long size);

    void onScanStop();

    void onScanFinish();
}
