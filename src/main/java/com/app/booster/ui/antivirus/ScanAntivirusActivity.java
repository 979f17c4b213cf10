/*
 * Runs a two-phase antivirus scan screen driven by AntivirusScanner callbacks. After a 500 ms
 * delay it scans the privacy items with arguments 30 and true. When the scanner reports installed
 * apps, an icon grid of at most ten is shown and a 2 s animator runs on the progress text from 30
 * to 60. When that animator ends, the network items are scanned with 40 and false. Progress, risk
 * list updates, background colour changes and completion all arrive as listener calls that move to
 * the UI thread. On completion the risk names are saved as JSON, an event is posted, and the
 * screen opens a safe-result or a risk screen and finishes.
 */
package com.app.booster.ui.antivirus;

import org.greenrobot.eventbus.EventBus;
import app.core.VirusEvent;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.app.booster.R;
import com.app.booster.app.BoostApplication;
import com.app.booster.base.BaseActivity;
import com.app.booster.view.CustomTextView;

import app.core.AdManager;
import app.core.AntivirusScanner;
import app.core.InstalledApp;
import app.core.CommonDialogBuilder;
import app.core.DialogCreator;
import app.core.IconGridAdapter;
import app.core.NonNullValue;
import app.core.PrefsManager;
import app.core.RiskItem;
import app.core.RiskListAdapter;
import app.core.StringCipher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScanAntivirusActivity extends BaseActivity implements AntivirusScanner.ScanListener {

    private LinearLayout containerLayout;

    public CustomTextView progressText;

    public RecyclerView recyclerView;

    public AntivirusScanner scanner;

    /**
     * Read while the activity object is constructed, through the application instance, so
     * BoostApplication must already exist.
     */
    public String[] privacyItems = BoostApplication.getInstance().getResources().getStringArray(R.array.privacy_item);
    public String[] networkItems = BoostApplication.getInstance().getResources().getStringArray(R.array.net_item);

    /**
     * The first setupIconGrid call adopts its list; later calls refill it in place.
     */
    public List<Drawable> riskIcons;

    /**
     * The list handed to RiskListAdapter; updateRiskList refills it in place, so
     * notifyDataSetChanged picks up the new contents.
     */
    public List<RiskItem> privacyRisks;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_scan_antivirus);
        getWindow().setStatusBarColor(getResources().getColor(R.color.color_3CA6FE));
        findViewById(R.id.back_btn).setOnClickListener(this::onBackButtonClick);
        containerLayout = findViewById(R.id.ll_contanier);

        ((TextView) findViewById(R.id.title_text)).setText(R.string.antivirus_scan);

        final LottieAnimationView antivirusScanAnim = findViewById(R.id.lad_antivirus_scan);

        // Wrapped as a synchronized list because it is handed to the scanner; each single call
        // through the wrapper is locked.
        List<RiskItem> privacyRisks = Collections.synchronizedList(new ArrayList<RiskItem>(privacyItems.length));
        for (String privacyItem : privacyItems) {
            privacyRisks.add(new RiskItem(privacyItem));
        }

        progressText = findViewById(R.id.tv_progress);
        recyclerView =  findViewById(R.id.rv_antivirus);
        scanner = new AntivirusScanner();
        // The listener is set before the delayed scan starts, so no callback is missed.
        scanner.listener = this;
        // 使用 Handler 在主线程延迟执行 startScan 方法
        new Handler(Looper.getMainLooper()).postDelayed(() -> startScan(privacyRisks, antivirusScanAnim), 500);
    }

    /**
     * topBar返回按钮监听
     *
     */
    private void onBackButtonClick(View view) {
        // Goes through onBackPressed, so the top bar button also shows the exit dialog.
        this.onBackPressed();
    }

    /**
     * 将风险列表转换为 JSON 数组
     *
     * @param risks
     * @return 风险名称的 json 数组字符串
     */
    private String toJson(List<RiskItem> risks) throws JSONException {
        JSONArray names = new JSONArray();
        // Keeps list order; each element is the item's name, e.g. two items give a two-name array
        // string.
        for (int j = 0; j < risks.size(); j++) {
            names.put(j, risks.get(j).name);
        }
        return names.toString();
    }

    private void startScan(List<RiskItem> sources, LottieAnimationView antivirusScanAnim) {
        scanner.scan(sources, 30, true);
        antivirusScanAnim.playAnimation();
    }

    private void updateProgress(int progress) {
        progressText.setText(String.valueOf(progress));
    }

    /**
     * Called from the exit dialog's confirm button: stops the scanner and closes the screen.
     */
    private void stopScan() throws Exception {
        scanner.stop();
        finish();
    }

    private void setupIconGrid(List<InstalledApp> appDetailInfos) {
        ((ImageView) findViewById(R.id.iv_antivirus)).setImageTintList(null);
        ArrayList<InstalledApp> recognizedApps;
        // 应用过多时随机挑选 10 个不重复的应用展示
        if (appDetailInfos.size() > 10) {
            // With more than ten apps, exactly ten are picked, and a repeated draw is redrawn
            // until contains returns false, so no two entries in the grid are equal.
            recognizedApps = new ArrayList<>(10);
            Random random = new Random();
            for (int j = 0; j < 10; j++) {
                InstalledApp appDetailInfo = appDetailInfos.get(random.nextInt(appDetailInfos.size()));
                if (!recognizedApps.contains(appDetailInfo)) {
                    recognizedApps.add(appDetailInfo);
                } else {
                    do {
                        appDetailInfo = appDetailInfos.get(random.nextInt(appDetailInfos.size()));
                    } while (recognizedApps.contains(appDetailInfo));

                    recognizedApps.add(appDetailInfo);
                }
            }
        } else {
            // Ten or fewer apps are all shown, in the order given.
            recognizedApps = new ArrayList<>();
            recognizedApps.addAll(appDetailInfos);
        }
        ArrayList<Drawable> drawables = new ArrayList<>(recognizedApps.size());
        for (InstalledApp recognizedApp : recognizedApps) {
            drawables.add(recognizedApp.icon);
        }
        if (riskIcons == null) {
            riskIcons = drawables;
        } else {
            riskIcons.clear();
            riskIcons.addAll(drawables);
        }
        // Five columns, so ten icons make two rows.
        recyclerView.setLayoutManager(new GridLayoutManager(ScanAntivirusActivity.this, 5));
        RecyclerView.ItemDecoration decoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull @NonNullValue Rect outRect, @NonNull @NonNullValue View view, @NonNull @NonNullValue RecyclerView parent, @NonNull @NonNullValue RecyclerView.State state) {
                // Adds 18dp under every grid cell; the decoration is removed again when the
                // progress animation ends.
                outRect.bottom = getResources().getDimensionPixelSize(R.dimen.dp_18);
            }
        };
        recyclerView.addItemDecoration(decoration);
        recyclerView.setAdapter(new IconGridAdapter(ScanAntivirusActivity.this, riskIcons));
        // Animates an int property of progressText from 30 to 60 in 2000 ms; the property name
        // comes from StringCipher.
        ObjectAnimator objectAnimator = ObjectAnimator.ofInt(progressText, StringCipher.decode(""), 30, 60);
        objectAnimator.setDuration(2000);
        objectAnimator.start();
        // Adding the listener right after start still catches the end, which fires 2 s later.
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Removed before the next phase so that the risk list, which later reuses this
                // RecyclerView, gets no grid spacing.
                recyclerView.removeItemDecoration(decoration);
                List<RiskItem> riskSources = Collections.synchronizedList(new ArrayList<RiskItem>(networkItems.length));
                for (String networkItem : networkItems) {
                    riskSources.add(new RiskItem(networkItem));
                }
                ((ImageView) findViewById(R.id.iv_network)).setImageTintList(null);
                // Second phase: the network items go to the same scanner and listener.
                scanner.scan(riskSources, 40, false);
            }
        });
    }

    @Override
    public void startAntivirus(final List<InstalledApp> appDetailInfos) {
        // Called by the scanner with the installed apps; the grid is built on the UI thread.
        runOnUiThread(() -> setupIconGrid(appDetailInfos));
    }

    private void animateBackground() {
        // Fades the container from blue to red over 1 s with an accelerating curve; the property
        // name comes from StringCipher.
        ObjectAnimator backgroundAnimator = ObjectAnimator.ofArgb(containerLayout, StringCipher.decode(""), getResources().getColor(R.color.color_3CA6FE), getResources().getColor(R.color.color_E7482C));
        backgroundAnimator.setDuration(1000);
        backgroundAnimator.setInterpolator(new AccelerateInterpolator());
        backgroundAnimator.start();
        // The same colour change is applied to the Window so the status bar matches the container.
        ObjectAnimator statusBarAnimator = ObjectAnimator.ofArgb(getWindow(), StringCipher.decode(""), getResources().getColor(R.color.color_3CA6FE), getResources().getColor(R.color.color_E7482C));
        statusBarAnimator.setDuration(1000);
        statusBarAnimator.setInterpolator(new AccelerateInterpolator());
        statusBarAnimator.start();
    }

    @Override
    public void updateBackground() {
        runOnUiThread(this::animateBackground);
    }

    @Override
    public void onScanProgress(final int progress) {
        runOnUiThread(() -> updateProgress(progress));
    }

    @Override
    public void onComplete(ArrayList<RiskItem> privacyRisks, ArrayList<RiskItem> networkRisks) {
        runOnUiThread(() -> showResult(privacyRisks, networkRisks));
    }

    private void updateRiskList(List<RiskItem> privacyRisks) {
        // Copies into the field list instead of keeping the caller's list, so the adapter's list
        // reference stays valid.
        if (this.privacyRisks == null) {
            this.privacyRisks = new ArrayList<>();
            this.privacyRisks.addAll(privacyRisks);
        } else {
            this.privacyRisks.clear();
            this.privacyRisks.addAll(privacyRisks);
        }
        // The first update swaps the icon grid for a vertical RiskListAdapter; later updates only
        // notify the existing adapter.
        if (recyclerView.getAdapter() != null && recyclerView.getAdapter() instanceof RiskListAdapter) {
            recyclerView.getAdapter().notifyDataSetChanged();
        } else {
            recyclerView.setLayoutManager(new LinearLayoutManager(ScanAntivirusActivity.this));
            recyclerView.setAdapter(new RiskListAdapter(ScanAntivirusActivity.this, this.privacyRisks));
        }
    }

    @Override
    public void updateUI(List<RiskItem> privacyRisks) {
        runOnUiThread(()-> updateRiskList(privacyRisks));
    }

    private void showResult(ArrayList<RiskItem> privacyRiskList, ArrayList<RiskItem> networkRiskList) {
        // 将隐私安全和网络安全 风险list 转化为 风险json
        JSONObject riskJson = new JSONObject();
        try {
            // Both lists go into one object, each stored under its own key as a JSON array string
            // of names.
            riskJson
                    .put(StringCipher.decode(""), toJson(privacyRiskList))
                    .put(StringCipher.decode(""), toJson(networkRiskList));
            PrefsManager.getInstance().putString(StringCipher.decode(""), riskJson.toString());
        } catch (JSONException e) {
            // If building the JSON fails, nothing is stored under that key, but the timestamp,
            // event and navigation below still happen.
            e.printStackTrace();
        }
        // The completion time is stored in milliseconds since the epoch.
        PrefsManager.getInstance().putLong(StringCipher.decode(""), System.currentTimeMillis());
        // The event carries true when at least one privacy or network risk was found.
        EventBus.getDefault().post(new VirusEvent(privacyRiskList.size() + networkRiskList.size() > 0));
        // Sizes cannot be negative, so this branch means both lists are empty.
        if (privacyRiskList.size() <= 0 && networkRiskList.size() <= 0) {
            // Zero is stored here, while the risk branch stores the total, e.g. 2 privacy plus 1
            // network risks store 3.
            PrefsManager.getInstance().putInt(StringCipher.decode(""), 0);
            if (!BoostApplication.shouldUseOrganConfig()) {
                AdManager.getInstance().requestAdNoCallback(ScanAntivirusActivity.this, StringCipher.decode(""), null, StringCipher.decode(""), true);
            }
            Intent intent = new Intent(ScanAntivirusActivity.this, AntivirusResultActivity.class);
            // Sets a boolean extra to true on the intent for the safe-result screen.
            intent.putExtra(StringCipher.decode(""), true);
            startActivity(intent);
            finish();
        } else {
            PrefsManager.getInstance().putInt(StringCipher.decode(""), privacyRiskList.size() + networkRiskList.size());
            Intent intent = new Intent(ScanAntivirusActivity.this, ScanAntivirusRiskActivity.class);
            // An ArrayList is passed as a Serializable extra, so every RiskItem in it must be
            // serializable when the intent is sent.
            intent.putExtra(StringCipher.decode(""), privacyRiskList);
            intent.putExtra(StringCipher.decode(""), networkRiskList);
            startActivity(intent);
            finish();
        }

    }

    @Override
    public void onBackPressed() {
        // Back never leaves directly; it always asks through the exit dialog.
        showExitHintDialog();
    }

    public void showExitHintDialog() {
        CommonDialogBuilder builder = new CommonDialogBuilder();
        builder.setContext(this);
        builder.setTitle(getResources().getString(R.string.exit_scan));
        builder.setMessage(getResources().getString(R.string.exit_scan_desc));
        builder.setConfirmText(getResources().getString(R.string.exit_hint_stop));
        builder.setCancelText(getResources().getString(R.string.exit_hint_goon));
        // Confirm stops the scanner and finishes; no cancel listener is set, so choosing to go on
        // runs no extra code.
        builder.setOnConfirmListener(() -> stopScan());
        builder.setOnCancelListener(null);
        try {
            // Any exception while building or showing the dialog is swallowed, so back then does
            // nothing.
            DialogCreator.create(builder).show();
        } catch (Exception e) {
        }
    }
}
