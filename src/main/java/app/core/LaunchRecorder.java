package app.core;

/** Records a launch: the install time the first time, and the time of this launch. */
public class LaunchRecorder {

    public static void record() {
        long now = System.currentTimeMillis();
        PrefsManager.getInstance().setInstallTimeIfAbsent(now);
        PrefsManager.getInstance().setLastActiveTime(now);
    }
}
