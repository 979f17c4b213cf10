package app.core;

/** Keys of the extras that AdManager takes with a feed ad request. */
public final class AdItemKeys {
    /** Boolean: count the show only while the ad's feed item is on screen. */
    public static final String KEY_COUNT_VISIBLE = "count_visible";
    /** The feed item (a CpuAdData) that the ad fills. */
    public static final String KEY_CPU_DATA = "cpu_data";

    private AdItemKeys() {
    }
}
