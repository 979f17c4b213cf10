package app.core;

import android.content.Context;

/**
 * 网络测试: checks its items in turn on a worker thread. On Wi-Fi the items are the security scan's steps
 * (ScanPresenter.check); on a mobile network only the connectivity item (id ScanPresenter.STEP_CONNECTIVITY).
 */
public class NetTestTask implements Runnable {

    private final Context context;
    private final int[] items;
    private NetTestListener listener;
    private volatile boolean stopped;

    public NetTestTask(Context context, boolean wifi) {
        this.context = context.getApplicationContext();
        this.items = wifi ? new int[]{0, 1, 2, 3, 4, 5} : new int[]{ScanPresenter.STEP_CONNECTIVITY};
    }

    public int getItemCount() {
        return items.length;
    }

    public void setListener(NetTestListener listener) {
        this.listener = listener;
    }

    public void start() {
        new Thread(this, "NetTestTask").start();
    }

    public void stop() {
        stopped = true;
    }

    @Override
    public void run() {
        for (int item : items) {
            if (stopped) {
                return;
            }
            listener.onItemStart(item);
            listener.onItemChecking(item);
            boolean passed = ScanPresenter.check(context, NetworkUtils.getConnectionInfo(context), item);
            try {
                Thread.sleep(ScanPresenter.STEP_PAUSE_MS);
            } catch (InterruptedException e) {
                return;
            }
            listener.onItemResult(item, new TestResult(passed));
        }
    }
}
