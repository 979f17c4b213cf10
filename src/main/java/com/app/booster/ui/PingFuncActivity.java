/*
 * Runs a series of pings one after another while an animation loops, then shows the collected
 * times in a result fragment. startPing clears the times and resets PingRunner, then
 * runPingTask(0) pings the key held under index 0 in PingRunner.pendingTasks on its own thread,
 * with a 10 second limit. Each result, or 999 on any error, is appended and that index is removed
 * from pendingTasks. While entries remain, the next index runs; once none are left, the times go
 * into a PingDataBean, the animation stops, the status bar changes, an ad may load and
 * PingFuncFragment is added. onDestroy stops the animation and disposes the current subscription.
 */
package com.app.booster.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.app.booster.R;
import com.app.booster.base.BaseActivity;
import com.app.booster.bean.PingDataBean;

import app.core.AdManager;
import app.core.AdPlacements;
import app.core.PingRunner;
import app.core.PlacementConfigs;
import app.core.StringDecoder;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.disposables.Disposable;

import java.util.LinkedList;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * ping
 */
public class PingFuncActivity extends BaseActivity {
    private final String TAG = PingFuncActivity.class.getSimpleName();

    private LottieAnimationView animView;

    private PingDataBean pingData;

    /**
     * Filled in completion order, which matches task order because only one task runs at a time.
     */
    private LinkedList<Long> pingTimes;

    /**
     * Holds only the latest task's subscription, since each runPingTask call replaces it.
     */
    private Disposable pingDisposable;

    private PingFuncFragment resultFragment;

    private FrameLayout resultContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(getResources().getColor(R.color.color_FFFBFCFD));
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_ping_func);
        initViews();
        startPing();
    }

    private void startPing() {
        pingTimes = new LinkedList<>();
        PingRunner.reset();
        runPingTask(0);
    }

    private void initViews() {
        PlacementConfigs.RiskPolicy policy = PlacementConfigs.getPolicy(AdPlacements.RiskLevel.NO_RISK);
        // An ad request is made only when a policy exists for NO_RISK and its checkShow allows it.
        if (policy != null && policy.checkShow()) {
            AdManager.getInstance().requestAdNoCallback(this, StringDecoder.decode(""), null, StringDecoder.decode(""), true);
        }

        ((TextView) findViewById(R.id.header_bar).findViewById(R.id.title_text)).setText(R.string.ping_test);
        ((TextView) findViewById(R.id.header_bar).findViewById(R.id.title_text)).setTextColor(Color.BLACK);
        ((ImageView) findViewById(R.id.header_bar).findViewById(R.id.back_btn)).setColorFilter(Color.BLACK);
        findViewById(R.id.header_bar).findViewById(R.id.back_btn).setOnClickListener(v -> onBackClick(v));
        resultContainer = (FrameLayout) findViewById(R.id.result_container);
        animView = (LottieAnimationView) findViewById(R.id.lav_ping_anim);
        // The animation loops until the last ping finishes or the activity is destroyed.
        animView.setRepeatCount(LottieDrawable.INFINITE);
        animView.playAnimation();
    }

    private void onBackClick(View view) {
        finish();
    }

    private void addFragment() {
        resultContainer.setVisibility(View.VISIBLE);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        resultFragment = PingFuncFragment.newInstance(pingData);
        transaction.add(R.id.result_container, resultFragment);
        // commitAllowingStateLoss lets the fragment be added even if the last result arrives after
        // the activity has saved its state; such an add may then be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    private void onPingSuccess(int index, Long runTime) throws Exception {
        pingTimes.add(runTime);
        onPingTaskDone(index);
    }

    private void onPingError(int index, Throwable error) throws Exception {
        // Any error, including the 10 second timeout, records 999, so the list keeps one entry per
        // task.
        Long runTime = (long) 999;
        pingTimes.add(runTime);
        onPingTaskDone(index);
    }

    private void onPingTaskDone(int index) {
        PingRunner.pendingTasks.remove(Integer.valueOf(index));
        // Completion is judged by pendingTasks being empty, not by the index. Because the next
        // task uses index + 1, the pending entries must sit under consecutive indices starting at
        // 0.
        if (PingRunner.pendingTasks.isEmpty()) {
            pingData = new PingDataBean();
            pingData.setPingTimes(pingTimes);
            animView.cancelAnimation();
            getWindow().setStatusBarColor(getResources().getColor(R.color.color_FF0758FF));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            showResultAd();
            addFragment();
        } else {
            // run next
            runPingTask(index + 1);
        }
    }

    private void runPingTask(int index) {
        FutureTask<Long> task = new FutureTask<>(new PingCallable(PingRunner.pendingTasks.get(Integer.valueOf(index))));
        // fromFuture waits at most 10000 ms on the single scheduler, and a timeout arrives as an
        // error. doOnSubscribe starts the task on a new thread, and both callbacks run on the main
        // thread, where the list and views are changed.
        pingDisposable = Observable.fromFuture(task, 10000L, TimeUnit.MILLISECONDS)
                .doOnSubscribe(disposable -> new Thread(task).start())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.single())
                .subscribe(
                        next -> onPingSuccess(index, next),
                        error -> onPingError(index, error));
    }

    private void showResultAd() {
        PlacementConfigs.RiskPolicy policy = PlacementConfigs.getPolicy(AdPlacements.RiskLevel.NO_RISK);
        if (policy != null && policy.checkShow()) {
            AdManager.getInstance().loadAd(PingFuncActivity.this, null, StringDecoder.decode(""), StringDecoder.decode(""));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (animView != null && animView.isAnimating()) {
            animView.cancelAnimation();
        }
        // Disposing stops any result from reaching the callbacks after the activity is gone.
        if (pingDisposable != null && !pingDisposable.isDisposed()) {
            pingDisposable.dispose();
        }
    }

    /**
     * Static, so it holds no reference to the activity; it pings its key through PingRunner.ping
     * on the thread that runs the FutureTask.
     */
    public static class PingCallable implements Callable<Long> {
        private final String key;

        public PingCallable(String key) {
            this.key = key;
        }

        @Override
        public Long call() throws Exception {
            return PingRunner.ping(key);
        }
    }
}
