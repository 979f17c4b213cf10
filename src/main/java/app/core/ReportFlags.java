package app.core;

/** Whether the user came through a channel package, for the statistics (nothing in the app reads it). */
public class ReportFlags {
    public static boolean channelUser;
}
