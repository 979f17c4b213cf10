package app.core;

import android.content.Context;

/**
 * 网络测试: ScanPresenter's checks of the connection, told to a NetTestListener. On Wi-Fi the items are all the
 * security scan's steps; on a mobile network only the connectivity item (id ScanPresenter.STEP_CONNECTIVITY).
 */
public class NetTestTask {

    private final ScanPresenter presenter;

    public NetTestTask(Context context, boolean wifi) {
        presenter = wifi ? new ScanPresenter(context, NetworkUtils.getConnectionInfo(context))
                : new ScanPresenter(context, null, new int[]{ScanPresenter.STEP_CONNECTIVITY});
    }

    public int getItemCount() {
        return presenter.getStepCount();
    }

    public void setListener(NetTestListener listener) {
        presenter.setCallback(new ScanCallback() {
            @Override
            public void onStepStart(int step) {
                listener.onItemStart(step);
                listener.onItemChecking(step);
            }

            @Override
            public void onStepPending(int step) {
            }

            @Override
            public void onStepUpdate(int step, StepResult result) {
                listener.onItemProgress(step, result);
            }

            @Override
            public void onStepFinish(int step, StepResult result) {
                listener.onItemResult(step, result);
            }
        });
    }

    public void start() {
        presenter.start();
    }

    public void stop() {
        presenter.stop();
    }
}
