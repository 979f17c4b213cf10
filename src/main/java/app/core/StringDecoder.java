package app.core;

/**
 * The app's second hidden-string helper. The hidden values are not restored here: each call hands
 * its argument back unchanged (see README, "hidden strings").
 */
public final class StringDecoder {
    private StringDecoder() {
    }

    public static String decode(String value) {
        return value;
    }
}
