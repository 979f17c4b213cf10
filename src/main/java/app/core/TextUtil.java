package app.core;

import java.util.Locale;

/** Addresses and domains in the one form PageDatabase stores and groups them by. */
public final class TextUtil {
    private TextUtil() {
    }

    /** The address trimmed and in lower case. */
    public static String normalizeUrl(String url) {
        return url == null ? null : url.trim().toLowerCase(Locale.US);
    }

    /** The domain trimmed, in lower case and without a leading "www."; null stays null. */
    public static String normalizeDomain(String domain) {
        if (domain == null) {
            return null;
        }
        String normalized = domain.trim().toLowerCase(Locale.US);
        return normalized.startsWith("www.") ? normalized.substring(4) : normalized;
    }
}
