package app.core;

/**
 * Root detection: the shell callback that {@link RootChecker} implements.
 */
public final class RootDetector {

    private RootDetector() {
    }

    public interface RootShellCallback {
        boolean isRoot();

        String runCommandString(String command);
    }
}
