package app.core;

/** Marks the statistics of a user who came through a channel package. */
public class ReportFlags {
    public static boolean channelUser;
}
