/*
 * Gathers the running processes of one package into one item that holds its pids, display data,
 * foreground flag and exclusion state. Callers fill it from a ProcessRecord plus a process or
 * service info, through setFromRecord, setFromProcess, setFromService or the attach methods; only
 * the attach methods also keep the record in source. addPid collects pids without duplicates, and
 * getId and getPidArray read them back. updateExclusion then sets excluded and protectedFlag from
 * an AppScanner status.
 */
package app.core;

import android.app.ActivityManager;
import android.graphics.drawable.Drawable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * A RunningAppItem groups the running processes of one package.
 */
public class RunningAppItem
        implements Rankable, Serializable, Identifiable {
    private static final long serialVersionUID = 7812261183770300071L;
    /**
     * Indicates if this item is in the foreground.
     */
    public boolean foreground;
    public int importance;
    public boolean excluded;
    public boolean locked = false;
    public int category = 0;
    /**
     * Indicates if this process is hidden.
     */
    public boolean hidden = false;
    public boolean protectedFlag = false;
    /**
     * Rank value.
     */
    public int rank = 0;
    /**
     * Process record this item was built from, if any.
     */
    public ProcessRecord source;
    /**
     * The label of the app item.
     */
    public String label;
    /**
     * The package name of the app item.
     */
    public String packageName;
    public String detail;
    /**
     * The process IDs.
     */
    public ArrayList<Integer> pids;
    /**
     * The app icon.
     */
    public Drawable icon;
    public boolean ignored;
    public boolean system;
    /**
     * The user ID.
     */
    public int uid;

    /**
     * Constructs a new RunningAppItem object.
     */
    public RunningAppItem() {
        // The pid list starts empty, so getId returns -1 until addPid is first called.
        this.pids = new ArrayList();
        this.detail = StringCipher.decode("");
        this.ignored = false;
    }

    @Override
    public boolean isVisible() {
        return !this.hidden;
    }

    @Override
    public int getRank() {
        return this.rank;
    }

    @Override
    public void setRank(int rank) {
        this.rank = rank;
    }

    public void addPid(int pid) {
        // The int is boxed for both contains and add, so a pid already present is skipped and each
        // pid is stored once, in first-seen order.
        if (!this.pids.contains(pid)) {
            this.pids.add(Integer.valueOf(pid));
        }
    }

    /**
     * Returns the process IDs in reverse order of insertion.
     */
    public int[] getPidArray() {
        int[] result = new int[this.pids.size()];
        // The array is filled from its end backwards. For example, pids [10, 20, 30] write 10 at
        // index 2, 20 at 1 and 30 at 0, giving [30, 20, 10]. An empty list returns an empty array.
        int index = result.length;
        Iterator<Integer> it = this.pids.iterator();
        while (it.hasNext()) {
            Integer num = it.next();
            index--;
            result[index] = num.intValue();
        }
        return result;
    }

    public void setFromRecord(ProcessRecord processRecord) {
        // Only package, label, icon and system are copied; uid, foreground and source keep their
        // previous values.
        this.packageName = processRecord.packageName;
        this.label = processRecord.getLabel();
        this.icon = processRecord.getIcon();
        this.system = processRecord.isSystem();
    }

    public void setFromProcess(ProcessRecord processRecord, ActivityManager.RunningAppProcessInfo processInfo) {
        applyProcessInfo(processRecord.packageName, processInfo);
        this.label = processRecord.getLabel();
        this.icon = processRecord.getIcon();
        this.system = processRecord.isSystem();
        this.uid = processInfo.uid;
    }

    /**
     * Returns the ID of this RunningAppItem object.
     *
     * @return the ID of this RunningAppItem object.
     */
    @Override
    public long getId() {
        // The id is the first pid ever added, or -1 when none has been added.
        return this.pids.size() > 0 ? this.pids.get(0).intValue() : -1L;
    }

    public void setFromService(ProcessRecord processRecord, ActivityManager.RunningServiceInfo serviceInfo) {
        applyServiceInfo(processRecord.packageName, serviceInfo);
        this.label = processRecord.getLabel();
        this.icon = processRecord.getIcon();
        this.system = processRecord.isSystem();
        this.uid = serviceInfo.uid;
    }

    public void applyProcessInfo(String packageName, ActivityManager.RunningAppProcessInfo processInfo) {
        this.packageName = packageName;
        int importance = processInfo.importance;
        // Both bounds are inclusive. Android gives more important processes lower importance
        // numbers, so only importances from IMPORTANCE_FOREGROUND through IMPORTANCE_VISIBLE count
        // as foreground. IMPORTANCE_SERVICE, for example, lies above IMPORTANCE_VISIBLE and yields
        // false.
        this.foreground = importance >= ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                && importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE;
    }

    public void applyServiceInfo(String packageName, ActivityManager.RunningServiceInfo serviceInfo) {
        this.packageName = packageName;
        this.foreground = serviceInfo.foreground;
    }

    public void attachProcess(ProcessRecord processRecord, ActivityManager.RunningAppProcessInfo processInfo) {
        // Unlike setFromProcess, this sets neither icon nor uid, but it stores the record in
        // source.
        applyProcessInfo(processRecord.packageName, processInfo);
        this.label = processRecord.getLabel();
        this.system = processRecord.isSystem();
        this.source = processRecord;
    }

    public void attachService(ProcessRecord processRecord, ActivityManager.RunningServiceInfo serviceInfo) {
        // Like attachProcess, this leaves icon and uid unset and stores the record in source.
        applyServiceInfo(processRecord.packageName, serviceInfo);
        this.label = processRecord.getLabel();
        this.system = processRecord.isSystem();
        this.source = processRecord;
    }

    public boolean hasDisplayInfo() {
        // The attach methods never set icon, so an item filled only through them reports false
        // here unless icon is assigned elsewhere.
        return this.packageName != null && this.label != null && this.icon != null;
    }

    public void updateExclusion(AppScanner appScanner) {
        // The outcome reduces to two cases: status 1 always clears excluded, and any other status
        // excludes the item exactly when its package does not match the whitelist prefix.
        // protectedFlag mirrors that whitelist match in every case.
        int status = appScanner.getStatus(this.packageName);
        boolean whitelisted = AppScanner.matchesWhitelistPrefix(this.packageName, this.system);
        this.protectedFlag = whitelisted;
        if (status == 1) {
            this.excluded = false;
        } else if (status == -1 && !whitelisted) {
            this.excluded = true;
        } else {
            this.excluded = !whitelisted;
        }
    }

    @Override
    public String toString() {
        // Fields are joined with separators from StringCipher, and the icon appears only as a
        // boolean telling whether it is set.
        return this.packageName + StringCipher.decode("") + this.label + StringCipher.decode("") + this.rank + StringCipher.decode("") + this.detail + StringCipher.decode("") + this.importance + StringCipher.decode("") + this.protectedFlag + StringCipher.decode("") + this.locked + StringCipher.decode("") + this.system + StringCipher.decode("") + this.excluded + StringCipher.decode("") + this.pids + StringCipher.decode("") + (this.icon != null) + StringCipher.decode("") + this.uid;
    }
}
