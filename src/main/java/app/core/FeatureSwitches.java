/*
 * Holds app-wide switches as public static fields that callers read and write directly.
 */
package app.core;

public class FeatureSwitches {
    public static String defaultName = "test";
    public static boolean adsEnabled = true;
    public static boolean analyticsEnabled = true;
    public static boolean crashReportEnabled = true;
}
