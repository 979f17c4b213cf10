/*
 * Runs a network check whose items are ticked off in a checking list, then turns the same screen
 * into a result view with a tip and an ad. onCreate reads an entry flag from the intent and a mode
 * from PolicyStore.getLastStep(), builds a test task only when a network is available, then binds
 * views. bindViews also requests an ad, starts the test and plays the detection animation. The
 * task's listener callbacks run their UI work through runOnUiThread, mark each item and count
 * results. When every item has reported, the colours change, the animation is hidden and the ad
 * area is shown. Leaving is refused with a toast while an entry-launched test is still running.
 */
package com.app.booster.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.app.booster.R;
import com.app.booster.base.BaseActivity;
import com.app.booster.view.render.WifiTestResultAdView;
import com.fl.ad.FLAdLoader;

import app.core.AdPlacements;
import app.core.AdManager;
import app.core.AdCallback;
import app.core.AdError;
import app.core.AdRenderView;
import app.core.CheckingListView;
import app.core.NetTestFactory;
import app.core.NetTestListener;
import app.core.NetTestTask;
import app.core.NetworkUtils;
import app.core.PlacementConfigs;
import app.core.PolicyStore;
import app.core.StatsReporter;
import app.core.StringCipher;
import app.core.StepResult;
import app.core.ToastUtil;

import java.util.concurrent.atomic.AtomicBoolean;

public class WifiTestActivity extends BaseActivity {

	private ConstraintLayout rootLayout;
	private NetTestTask testTask;
	private LottieAnimationView detectAnimation;
	private CheckingListView checkingList;
	private ConstraintLayout tipLayout;
	private FrameLayout adContainer;

	/**
	 * Becomes true only when every item has reported a result; onBackPressed reads it together
	 * with fromTestEntry.
	 */
	private boolean testDone;
	/**
	 * Read from a boolean intent extra that defaults to false, so back is never blocked unless the
	 * launcher set it to true.
	 */
	private boolean fromTestEntry;

	/**
	 * Values up to 1 pick the auto-link title and toast; anything larger picks the net-test ones.
	 */
	private int testMode;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setStatusBarColor(getResources().getColor(R.color.color_FFFBFCFD));
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

		setContentView(R.layout.activity_wifi_test);

		fromTestEntry = getIntent().getBooleanExtra(StringCipher.decode(""), false);
		testMode = PolicyStore.getLastStep();
		// initTestTask must run before bindViews, because bindViews calls startNetworkTest, which
		// reads testTask.
		initTestTask();
		bindViews();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels only an animation that is still running, since the result step has already
		// cancelled it once the test finished.
		if (detectAnimation != null && detectAnimation.isAnimating()) {
			detectAnimation.cancelAnimation();
		}
	}

	/**
	 * Lets content draw under a transparent status bar by clearing translucent mode, requesting a
	 * fullscreen-stable layout and enabling system bar background drawing.
	 */
	private void setupWindowFlags() {
		Window window = getWindow();
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);// 设置是否透光
		window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
		// 添加Flag把状态栏设置为可绘制模式
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		// 设置状态栏颜色为透明
		window.setStatusBarColor(Color.TRANSPARENT);
	}

	private void initTestTask() {
		// With no network, testTask stays null and startNetworkTest returns at once, so no item
		// ever reports and testDone stays false.
		if (NetworkUtils.isNetworkAvailable(this)) {
			testTask = NetTestFactory.create(NetworkUtils.getNetType(this));
		}
	}

	private void bindViews() {
		rootLayout = findViewById(R.id.cl_wifi_test_root_view);
		detectAnimation = findViewById(R.id.lav_wifi_detect);
		tipLayout = findViewById(R.id.fl_wifi_test_tip);
		adContainer = findViewById(R.id.fl_ad_container);

		View checkingListView = findViewById(R.id.checking_list);
		// The wrapper is driven by item id through setChecking and setResult from the listener
		// below.
		checkingList = new CheckingListView(checkingListView);

		if (testMode <= 1) {
			((TextView) findViewById(R.id.header_bar).findViewById(R.id.title_text)).setText(R.string.auto_link_str);
			((TextView) findViewById(R.id.header_bar1).findViewById(R.id.title_text)).setText(R.string.auto_link_str);

		} else {
			((TextView) findViewById(R.id.header_bar).findViewById(R.id.title_text)).setText(R.string.net_test);
			((TextView) findViewById(R.id.header_bar1).findViewById(R.id.title_text)).setText(R.string.net_test);
		}
		((TextView) findViewById(R.id.header_bar1).findViewById(R.id.title_text)).setTextColor(getResources().getColor(R.color.colorBlack));
		// This back button finishes directly, while the one on header_bar1 goes through
		// onBackPressed and so respects the running-test guard.
		findViewById(R.id.header_bar).findViewById(R.id.back_btn).setOnClickListener(this::onBackButtonClick);
		((ImageView) findViewById(R.id.header_bar1).findViewById(R.id.back_btn)).setColorFilter(getResources().getColor(R.color.colorBlack));
		findViewById(R.id.header_bar1).findViewById(R.id.back_btn).setOnClickListener(this::onToolbarBackClick);
		// Asks for an ad with no callback before the test starts; the result step later calls
		// loadAd on the same manager.
		AdManager.getInstance().requestAdNoCallback(this, StringCipher.decode(""), null, StringCipher.decode(""), true);
		startNetworkTest();

		detectAnimation.playAnimation();
	}

	private void onBackButtonClick(View view) {
		finish();
	}

	private void onToolbarBackClick(View view) {
		onBackPressed();
	}

	private void startNetworkTest() {
		if (testTask == null) {
			return;
		}
		testTask.setListener(new NetTestListener() {

			// Captured once, when the listener is built. With 4 items, the fourth onItemResult
			// makes doneCount 4 and triggers the result screen.
			int totalCount = testTask.getItemCount();
			int doneCount = 0;
			boolean anyChecked;

			@Override
			public void onItemStart(int itemId) {

			}

			@Override
			public void onItemChecking(int itemId) {
				// runOnUiThread runs the block at once on the UI thread, or posts it there from
				// any other thread, because the list view is touched.
				runOnUiThread(() -> {
					checkingList.setChecking(itemId);
				});
			}

			@Override
			public void onItemProgress(int itemId, StepResult result) {

			}

			@Override
			public void onItemResult(int itemId, StepResult result) {
				runOnUiThread(() -> {
					// result.value is unboxed as a boolean, so it must hold a Boolean here; a null
					// or other type throws at this cast.
					boolean isCheckSuccess = (boolean) result.value;
					anyChecked |= (boolean) result.value;
					checkingList.setResult(itemId, isCheckSuccess);
					// The count is changed only inside this UI-thread block, so increments from
					// all items are serialized and the equality test below sees each value once.
					doneCount += 1;
					// 所有检测项完成后切换到结果界面
					if (doneCount == totalCount) {
						// Result look: blue status bar, and dropping the light-status-bar flag
						// switches the status icons back to their default colour.
						getWindow().setStatusBarColor(getResources().getColor(R.color.color_FF0758FF));
						getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
						rootLayout.setBackground(ContextCompat.getDrawable(WifiTestActivity.this, R.drawable.bg_ping_detect));
						// Set before the ads load, so back navigation is allowed from the result
						// screen.
						testDone = true;
						detectAnimation.setVisibility(View.GONE);
						detectAnimation.cancelAnimation();
						rootLayout.setBackgroundColor(Color.WHITE);
						adContainer.setVisibility(View.VISIBLE);
						tipLayout.setVisibility(View.VISIBLE);
						AdManager.getInstance().loadAd(WifiTestActivity.this, null, StringCipher.decode(""), StringCipher.decode(""));
						// Runs after loadAd so that the container is already visible when
						// showAdIfAllowed posts the render.
						showAdIfAllowed();

						// Records one stats value per completed test.
						StatsReporter.getInstance(WifiTestActivity.this).storeValue(StringCipher.decode(""), StringCipher.decode(""));
					}
				});
			}
		});
		testTask.start();
	}

	@Override
	public void onBackPressed() {
		// Only entry-launched, unfinished tests are held; the toast text follows testMode like the
		// title does.
		if (fromTestEntry && !testDone) {
			if (testMode <= 1) {
				ToastUtil.show(getString(R.string.link_now_str));
			} else {
				ToastUtil.show(getString(R.string.check_now_str));
			}
		} else {
			super.onBackPressed();
		}
	}

	private void showAdIfAllowed() {
		PlacementConfigs.RiskPolicy policy = PlacementConfigs.getPolicy(AdPlacements.RiskLevel.NO_RISK);
		// A missing policy or a false checkShow() means no ad is rendered into the container.
		if (policy != null && policy.checkShow()) {
			// Posted so it runs after the container, just made visible, has had a chance to be
			// measured, because loadAd reads its width and height.
			adContainer.post(this::loadAd);
		}
	}

	private AdRenderView createAdView() {
		return new AdRenderView(new WifiTestResultAdView(this));
	}

	private void loadAd() {
		// The express ad is sized to the container's current width and height in pixels.
		FLAdLoader adLoader = new FLAdLoader.Builder(WifiTestActivity.this)
				.setExpressWidth(adContainer.getWidth())
				.setExpressHeight(adContainer.getHeight())
				.setScene(StringCipher.decode(""))
				.setSlotId(StringCipher.decode(""))
				.build();
		adLoader.setCallback(new AdCallback() {

			private final AtomicBoolean shown = new AtomicBoolean(false);

			@Override
			public void onLoadFailed(AdError error) {
				super.onLoadFailed(error);
				if (!shown.get()) {
					shown.set(true);
				}
			}
		});
		// Renders into adContainer with auto refresh, building each view through createAdView
		// under the same no-risk policy.
		adLoader.showAutoRefresh(WifiTestActivity.this, adContainer, this::createAdView, PlacementConfigs.getPolicy(AdPlacements.RiskLevel.NO_RISK));
	}
}
