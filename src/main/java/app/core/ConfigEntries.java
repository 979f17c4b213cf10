package app.core;

/**
 * The kinds of junk the scan engine reports (also named ScanType by the junk-clean screen).
 */
public enum ConfigEntries {
    APP_MEM,
    APP_TRASH_FILE,
    UNINSTALLED_APP,
    LOG_FILE,
    TEMP_FILE,
    THUMBNAIL,
    EMPTY_FOLDER,
    APK_FILE,
    LARGE_FILE,
    AD_FILE,
    IMAGE_FILE
}
