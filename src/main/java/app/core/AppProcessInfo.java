package app.core;

/**
 * A background app process as {@code ps} lists it: package, pid and CPU time.
 */
public class AppProcessInfo {
    public final String packageName;
    public final int pid;
    public final int cpuTime;

    public AppProcessInfo(String packageName, int pid, int cpuTime) {
        this.packageName = packageName;
        this.pid = pid;
        this.cpuTime = cpuTime;
    }
}
