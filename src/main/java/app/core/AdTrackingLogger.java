package app.core;

/** Logs page and ad tracking events; {@link #channelUser} marks a user who came through a channel package. */
public class AdTrackingLogger {
    public static boolean channelUser;

    public static void log(String tag, String message) {
        Logger.log(tag, (channelUser ? "[channel] " : "") + message);
    }
}
