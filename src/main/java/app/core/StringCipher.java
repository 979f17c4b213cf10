package app.core;

/**
 * The app's hidden-string helper. The hidden values are not restored here: each call hands its
 * argument back unchanged (see README, "hidden strings").
 */
public final class StringCipher {
    private StringCipher() {
    }

    public static String decode(String value) {
        return value;
    }

    public static String decrypt(String value) {
        return value;
    }
}
