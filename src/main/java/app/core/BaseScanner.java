package app.core;

import android.content.Context;

/**
 * One step of a junk scan (JunkScanner): it looks for one kind of junk, puts what it finds in the
 * task's result ({@link #sink}) and reports its progress to the task ({@link #reporter}).
 * A step is given a share of the progress and reports values up to that share.
 */
public abstract class BaseScanner {
    protected final Context context;
    protected final ScanTask reporter;
    protected final ConfigHolder sink;
    protected volatile boolean cancelled;
    protected volatile boolean running;

    public BaseScanner(Context context, ScanTask reporter) {
        this.context = context;
        this.reporter = reporter;
        this.sink = reporter.getResult();
    }

    public abstract void scan(int progress);

    public void cancel() {
        cancelled = true;
    }

    /** The progress reached after the piece at index of total pieces sharing progress. */
    protected static int subProgress(int progress, int index, int total) {
        if (total <= 0) {
            return progress;
        }
        return (int) ((long) progress * (index + 1) / total);
    }

    /** Splits progress over the parts, in proportion to their weights (equal shares when none). */
    protected static int[] splitProgress(long[] weights, String[] parts, int progress) {
        if (parts == null || parts.length == 0) {
            return null;
        }
        int[] shares = new int[parts.length];
        long total = 0;
        if (weights != null) {
            for (long w : weights) {
                total += w;
            }
        }
        for (int i = 0; i < parts.length; i++) {
            shares[i] = total > 0 ? (int) (progress * weights[i] / total) : progress / parts.length;
        }
        return shares;
    }
}
