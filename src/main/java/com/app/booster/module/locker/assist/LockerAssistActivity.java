/*
 * Runs the lock screen that covers a guarded app until the user passes verification. onCreate
 * reads the target package from the intent, adds a password or pattern fragment, and watches the
 * LockViewModel verify result: failures feed LockerService's counter and may start a warning
 * vibration, while success records the unlock and closes the screen. The background image loads on
 * RxJava's single scheduler. The header shows either an ad or the app's icon, depending on the
 * placement policy and counters in LockerPrefs. Every exit path in this class calls finish(),
 * which disposes the background load, cancels vibration and drops the receiver and EventBus
 * registrations.
 */
package com.app.booster.module.locker.assist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.app.booster.R;
import com.app.booster.module.locker.LockVerifyActivity;
import com.app.booster.module.locker.LockerAnswerSetActivity;
import com.app.booster.app.BoostApplication;
import com.app.booster.module.locker.LockAppAdView;
import com.app.booster.module.locker.LockerService;
import com.app.booster.module.locker.lockset.LockSetActivity;
import com.fl.ad.FLAdLoader;

import org.greenrobot.eventbus.Subscribe;
import app.core.AdPlacements;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.functions.Functions;
import app.core.PlacementConfigs;
import app.core.AdSdkCore;
import org.greenrobot.eventbus.ThreadMode;
import app.core.LockSettings;
import app.core.LockViewModel;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import app.core.EventLogger;
import io.reactivex.schedulers.Schedulers;
import app.core.BackgroundBitmapLoader;
import app.core.EventBusHelper;
import app.core.AppLockSetPasswordEvent;
import io.reactivex.disposables.Disposable;
import app.core.BitmapBlur;
import app.core.AdPlacementRegistry;
import app.core.ScreenUtils;
import app.core.LockCallbackHolder;
import app.core.LockNotOneSelfAppEvent;
import app.core.AdError;
import app.core.CloseLockEvent;
import app.core.StringDecoder;
import app.core.AdCallback;
import app.core.LockAnswerStore;
import app.core.AdRenderView;
import app.core.LockerPrefs;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class LockerAssistActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Extra key that is put with true on the LockVerifyActivity intent opened from the
     * tv_not_lock_oneself_app popup entry.
     */
    public static final String IS_NOT_LOCK_ONESELF_APP = StringDecoder.decode("");

    private final String tag = getClass().getSimpleName();

    /**
     * Created lazily by playWarnEffect. While it is non-null, later warnings do not start a second
     * vibration. finish() cancels it.
     */
    private Vibrator vibrator;

    private MediaPlayer mediaPlayer;

    private TextView appNameView;

    private ImageView settingView;

    private ImageView appIconView;

    private ConstraintLayout rootView;

    /**
     * Built once in initPopupWindow. showPopupMenu and dismissPopup check isShowing, so repeated
     * taps neither show it twice nor dismiss a hidden one.
     */
    private PopupWindow popupWindow;

    /**
     * Holds a PasswordAssistFragment or a PatternAssistFragment, chosen in initViews from the view
     * model's lock type.
     */
    private Fragment lockFragment;

    private ImageView bigIconView;

    /**
     * Package of the guarded app, read from LockerService.EXTRA_PACKAGE_NAME. It is null when that
     * extra is missing. showInputSuccess and onLockStateChanged treat null the same as this app's
     * own package.
     */
    private String targetPackage;

    /**
     * Also marks that onCreate got past the LockerService check. onNewIntent ignores new intents
     * while it is still null.
     */
    private CloseReceiver closeReceiver;

    /**
     * Posting message 0 here starts the warning vibration on the main thread.
     */
    private final Handler warnHandler = new WarnHandler(this);

    /**
     * The background load in progress. It is disposed before a new load starts and in finish(), so
     * a late bitmap never reaches a finished screen.
     */
    private Disposable backgroundDisposable;

    private LockViewModel viewModel;

    private Intent navigationIntent;

    private FrameLayout adContainer;

    /**
     * MENU_ITEM_SETTING and MENU_ITEM_SETTING + 1 are the ids of the two option items in this
     * group.
     */
    private static final int MENU_GROUP_ID = 0;

    private static final int MENU_ITEM_SETTING = Menu.FIRST;

    /**
     * Registered in onCreate for one decoded action. When the intent's string extra equals either
     * of two decoded values, it finishes the screen and clears the shared LockCallbackHolder
     * callback.
     */
    public class CloseReceiver extends BroadcastReceiver {

        private CloseReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), StringDecoder.decode(""))) {
                String stringExtra = intent.getStringExtra(StringDecoder.decode(""));
                if (StringDecoder.decode("").equals(stringExtra)) {
                    LockerAssistActivity.this.finish();
                    LockCallbackHolder.getInstance().callback = null;
                }
                if (StringDecoder.decode("").equals(stringExtra)) {
                    LockerAssistActivity.this.finish();
                    LockCallbackHolder.getInstance().callback = null;
                }
            }
        }
    }

    /**
     * Static, and holds the activity only through a WeakReference, so queued messages do not keep
     * a destroyed screen alive. It ignores messages once the activity is gone or finishing, and
     * any message other than 0.
     */
    public static class WarnHandler extends Handler {

        private final WeakReference<LockerAssistActivity> activityRef;

        public WarnHandler(LockerAssistActivity lockerAssistActivity) {
            this.activityRef = new WeakReference<>(lockerAssistActivity);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            LockerAssistActivity lockerAssistActivity = this.activityRef.get();
            if (lockerAssistActivity != null && !lockerAssistActivity.isFinishing() && message.what == 0) {
                lockerAssistActivity.playWarnEffect();
            }
        }
    }

    /**
     * onNext consumer for the blurred fallback background. It fits the RxJava Consumer signature,
     * which may throw Exception.
     */
    private void showBigIcon(Bitmap bitmap) throws Exception {
        this.bigIconView.setImageBitmap(bitmap);
    }

    /**
     * Sets the express width to 85% of the screen height; for example, a 2000 px tall screen gives
     * 1700. The container is made visible before loading starts. On each show, the counter and
     * timestamp that shouldShowAd reads next time are updated, then the show is reported.
     */
    private void loadAdView() {
        FLAdLoader adLoader = new FLAdLoader.Builder(this).setExpressWidth((int) (ScreenUtils.getScreenHeight() * 0.85d)).setSlotId(StringDecoder.decode("")).setScene(StringDecoder.decode("")).build();
        this.adContainer.setVisibility(View.VISIBLE);
        adLoader.setCallback(new AdCallback() {

            @Override
            public void onLoadFailed(AdError error) {
                super.onLoadFailed(error);
                // Fall back to the locked app's icon when no ad can be shown
                adContainer.setVisibility(View.GONE);
                appIconView.setImageDrawable(getAppIcon(targetPackage));
                appIconView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onShow() {
                super.onShow();
                LockerPrefs.getInstance().incrementCounter();
                LockerPrefs.getInstance().saveTimestamp();
                reportUnlockEvent();
            }
        });
        // createAdView is passed as a factory, so each refresh gets a fresh render view. The
        // policy passed here is the NO_RISK one.
        adLoader.showAutoRefresh(this, this.adContainer, () -> this.createAdView(), PlacementConfigs.getPolicy(AdPlacements.RiskLevel.NO_RISK));
    }

    /**
     * Puts one decoded key/value pair and sends it to the SDK reporter, then logs a decoded event.
     * If put throws JSONException, neither the report nor the log happens.
     */
    private void reportUnlockEvent() {
        JSONObject params = new JSONObject();
        try {
            params.put(StringDecoder.decode(""), StringDecoder.decode(""));
            AdSdkCore.getInstance(getApplication()).getReporter().reportEvent(StringDecoder.decode(""), params);
            EventLogger.log(StringDecoder.decode(""), StringDecoder.decode(""));
        } catch (JSONException unused) {
        }
    }

    /**
     * Disposes any running load, then picks a source by permission. When it is granted,
     * BackgroundBitmapLoader's bitmap goes to the big icon view. Otherwise a blurred bundled
     * drawable goes there. Both loads run on the single scheduler and deliver on the main thread.
     * The empty error consumer swallows failures and leaves the view unchanged.
     */
    private void refreshBackground() {
        Disposable disposable = this.backgroundDisposable;
        if (disposable != null && !disposable.isDisposed()) {
            this.backgroundDisposable.dispose();
        }
        if (ContextCompat.checkSelfPermission(this, StringDecoder.decode("")) == PackageManager.PERMISSION_GRANTED) {
            this.backgroundDisposable = Observable.<Bitmap>create(emitter -> loadLauncherIcon(emitter)).subscribeOn(Schedulers.single()).observeOn(AndroidSchedulers.mainThread()).subscribe(bitmap -> setBackgroundBitmap(bitmap), Functions.emptyConsumer());
        } else {
            this.backgroundDisposable = Observable.<Bitmap>create(emitter -> loadBlurredBackground(emitter)).subscribeOn(Schedulers.single()).observeOn(AndroidSchedulers.mainThread()).subscribe(bitmap -> showBigIcon(bitmap), Functions.emptyConsumer());
        }
    }

    /**
     * Does nothing when the popup is missing or already visible. The tv_not_see label is reset
     * from the current enabled flag before every show, so it matches the last toggle. The -270/-80
     * px offsets move the drop-down left of and above the settings icon.
     */
    private void showPopupMenu() {
        PopupWindow popupWindow = this.popupWindow;
        if (popupWindow != null && !popupWindow.isShowing()) {
            if (LockerPrefs.getInstance().getEnabledFlag()) {
                ((TextView) this.popupWindow.getContentView().findViewById(R.id.tv_not_see)).setText(StringDecoder.decode(""));
            } else {
                ((TextView) this.popupWindow.getContentView().findViewById(R.id.tv_not_see)).setText(StringDecoder.decode(""));
            }
            this.popupWindow.showAsDropDown(this.settingView, -270, -80);
        }
    }

    /**
     * If the package is not installed, the name view keeps its previous text and only the stack
     * trace is printed.
     */
    private void setAppName(String packageName) {
        PackageManager packageManager = getPackageManager();
        try {
            this.appNameView.setText(packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA).loadLabel(packageManager).toString());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * With false, it starts an intent built from a decoded action and category in a new task,
     * dispatches a decoded value through LockCallbackHolder, then slides out downward. With true,
     * it only finishes and slides out upward. overridePendingTransition is called after finish so
     * the animation applies to this exit.
     */
    public void dismiss(boolean unlocked) {
        if (!unlocked) {
            Intent intent = new Intent(StringDecoder.decode(""));
            intent.addCategory(StringDecoder.decode(""));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            LockCallbackHolder holder = LockCallbackHolder.getInstance();
            if (holder != null) {
                holder.dispatch(StringDecoder.decode(""));
            }
            finish();
            overridePendingTransition(0, R.anim.slide_out_down);
            return;
        }
        finish();
        overridePendingTransition(0, R.anim.slide_out_up);
    }

    /**
     * Cleanup happens here rather than on destroy, so it runs as soon as any path finishes the
     * screen.
     */
    @Override
    public void finish() {
        super.finish();
        Disposable disposable = this.backgroundDisposable;
        if (disposable != null && !disposable.isDisposed()) {
            this.backgroundDisposable.dispose();
        }
        Vibrator vibrator = this.vibrator;
        if (vibrator != null) {
            vibrator.cancel();
        }
        MediaPlayer mediaPlayer = this.mediaPlayer;
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        CloseReceiver closeReceiver = this.closeReceiver;
        if (closeReceiver != null) {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered, such as on a second finish() call, so that failure is ignored.
            try {
                unregisterReceiver(closeReceiver);
            } catch (Exception unused) {
            }
        }
        EventBusHelper.unregister(this);
    }

    /**
     * A successful password-set event is treated as a successful unlock.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppLockSetPasswordEvent(AppLockSetPasswordEvent event) {
        if (event.isSuccess()) {
            showInputSuccess();
        }
    }

    /**
     * Back counts as leaving without unlocking.
     */
    @Override
    public void onBackPressed() {
        dismiss(false);
    }

    /**
     * Handles the settings icon and the four popup entries; each popup entry dismisses the popup.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_forget_password) {
            dismissPopup();
            Intent intent = new Intent(this, LockerAnswerSetActivity.class);
            this.navigationIntent = intent;
            intent.putExtra(StringDecoder.decode(""), true);
            // Clears LockSetActivity's shouldLock flag before opening the answer screen. onResume
            // sets it back to true when this screen returns.
            LockSetActivity.Companion.setShouldLock(false);
            startActivity(this.navigationIntent);
        } else if (id == R.id.tv_lock_setting) {
            Intent intent = new Intent(this, LockVerifyActivity.class);
            this.navigationIntent = intent;
            intent.putExtra(StringDecoder.decode(""), true);
            startActivity(this.navigationIntent);
            dismissPopup();
        } else if (id == R.id.tv_not_lock_oneself_app) {
            Intent intent = new Intent(this, LockVerifyActivity.class);
            this.navigationIntent = intent;
            intent.putExtra(IS_NOT_LOCK_ONESELF_APP, true);
            startActivity(this.navigationIntent);
            dismissPopup();
        } else if (id == R.id.tv_not_see) {
            // Flips the stored flag first, so the fragment reads the new value when it updates its
            // pattern visibility.
            LockerPrefs.getInstance().setEnabled(!LockerPrefs.getInstance().getEnabledFlag());
            ((PatternAssistFragment) this.lockFragment).updatePatternVisibility();
            dismissPopup();
        } else if (id == R.id.iv_setting) {
            showPopupMenu();
        }
    }

    /**
     * With no LockerService instance, the screen exits as not unlocked before any view or receiver
     * is set up. The order after that matters: the view model must exist before initViews reads
     * the lock type, and readTargetPackage must run before the icon and name lookups that use
     * targetPackage.
     */
    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        LockerService lockerService = LockerService.getInstance();
        if (lockerService == null) {
            dismiss(false);
            return;
        }
        lockerService.getState();
        lockerService.markShown();
        this.closeReceiver = new CloseReceiver();
        registerReceiver(this.closeReceiver, new IntentFilter(StringDecoder.decode("")));
        setContentView(R.layout.lock_service_view_layout);
        this.viewModel = new ViewModelProvider(this).get(LockViewModel.class);
        initViews();
        readTargetPackage();
        refreshBackground();
        this.rootView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in));
        // The LiveData value is false after a failed attempt and true after a successful one; see
        // onLockStateChanged.
        this.viewModel.getVerifyResult().observe(this, bool -> this.onLockStateChanged(bool));
        if (shouldShowAd()) {
            // Load the ad once the window is about to be drawn
            getWindow().getDecorView().getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // The listener removes itself first, so the ad loads only on the first
                    // pre-draw.
                    LockerAssistActivity.this.getWindow().getDecorView().getViewTreeObserver().removeOnPreDrawListener(this);
                    loadAdView();
                    return true;
                }
            });
        } else {
            this.appIconView.setImageDrawable(getAppIcon(this.targetPackage));
            this.appIconView.setVisibility(View.VISIBLE);
        }
        setAppName(this.targetPackage);
        EventBusHelper.register(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(MENU_GROUP_ID, MENU_ITEM_SETTING, Menu.NONE, R.string.menu_setting);
        menu.add(MENU_GROUP_ID, MENU_ITEM_SETTING + 1, Menu.NONE, R.string.lock_find_password);
        return true;
    }

    /**
     * An external close request is handled like a successful unlock.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CloseLockEvent event) {
        dismiss(true);
    }

    /**
     * On success, the package's entry is removed from LockerPrefs. The screen then closes via
     * finish() without dismiss's animation or callback dispatch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLockNotOneSelfAppEvent(LockNotOneSelfAppEvent event) {
        if (event.isSuccess()) {
            LockerPrefs.removeValue(this, this.targetPackage);
            finish();
        }
    }

    /**
     * Reuses the open screen for another guarded app by replacing the intent, rereading the
     * package and reloading the background. It returns early when onCreate exited before
     * registering the receiver.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (this.closeReceiver == null) {
            return;
        }
        setIntent(intent);
        readTargetPackage();
        refreshBackground();
    }

    /**
     * LockerService gets ACTION_DISMISS only when the screen is actually finishing. An ordinary
     * pause sends nothing.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (isFinishing()) {
            Intent intent = new Intent(this, LockerService.class);
            intent.setAction(LockerService.ACTION_DISMISS);
            startService(intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LockSetActivity.Companion.setShouldLock(true);
    }

    /**
     * The pattern {1000, 1000} with repeat index 0 means wait 1 s, vibrate 1 s, and loop from the
     * start until finish() cancels it.
     */
    public void playWarnEffect() {
        if (this.vibrator == null) {
            Vibrator vibrator = (Vibrator) getApplication().getSystemService(StringDecoder.decode(""));
            this.vibrator = vibrator;
            vibrator.vibrate(new long[]{1000, 1000}, 0);
        }
    }

    /**
     * Needs setContentView and viewModel to be set first. commitAllowingStateLoss lets the
     * fragment be added even if the state was already saved, instead of throwing.
     */
    private void initViews() {
        this.rootView = (ConstraintLayout) findViewById(R.id.lock_root_view);
        initPopupWindow();
        this.bigIconView = (ImageView) findViewById(R.id.iv_big_icon);
        this.appIconView = (ImageView) findViewById(R.id.iv_app_icon);
        this.adContainer = (FrameLayout) findViewById(R.id.fl_ad_container);
        ImageView imageView = (ImageView) findViewById(R.id.iv_setting);
        this.settingView = imageView;
        imageView.setOnClickListener(this);
        this.appNameView = (TextView) findViewById(R.id.tv_app_name);
        this.lockFragment = this.viewModel.getLockType() == LockSettings.TYPE_PASSWORD ? new PasswordAssistFragment() : new PatternAssistFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.lock_lock_view, this.lockFragment, StringDecoder.decode("")).commitAllowingStateLoss();
    }

    private void dismissPopup() {
        PopupWindow popupWindow = this.popupWindow;
        if (popupWindow != null && popupWindow.isShowing()) {
            this.popupWindow.dismiss();
        }
    }

    /**
     * A null intent leaves targetPackage as it was. An intent without the extra sets it to null.
     */
    private void readTargetPackage() {
        Intent intent = getIntent();
        if (intent != null) {
            this.targetPackage = intent.getStringExtra(LockerService.EXTRA_PACKAGE_NAME);
        }
    }

    // Composites the second color with its alpha over the first one and returns an opaque color
    public static int multipleColor(int color1, float alpha1, int color2, float alpha2) {
        // Example: red 0xFF0000 at alpha1 1 under blue 0x0000FF at alpha2 0.5 gives outAlpha 1,
        // red (0 + 255 - 127.5) = 127 and blue 127, so argb(255, 127, 0, 127). If both alphas are
        // 0, outAlpha is 0, the float division gives NaN, and each channel casts to 0.
        float red1 = ((color1 >> 16) & 255) * alpha1;
        float outAlpha = alpha1 - alpha1 * alpha2 + alpha2;
        float green1 = ((color1 >> 8) & 255) * alpha1;
        float blue1 = (color1 & 255) * alpha1;
        return Color.argb(255, (int) ((((((color2 >> 16) & 255) * alpha2) + red1) - (red1 * alpha2)) / outAlpha), (int) ((((((color2 >> 8) & 255) * alpha2) + green1) - (green1 * alpha2)) / outAlpha), (int) ((((((color2 >> 0) & 255) * alpha2) + blue1) - (blue1 * alpha2)) / outAlpha));
    }

    /**
     * The forgot-password entry shows only when a security question is stored. tv_not_see shows
     * only when the status value is 0. The popup is 120 dp wide and not focusable. The
     * BitmapDrawable background together with outside-touchable lets a tap outside close it.
     */
    private void initPopupWindow() {
        View popupView = LayoutInflater.from(this).inflate(R.layout.layout_lock_app_pop_window, (ViewGroup) null, false);
        TextView forgetPasswordView = (TextView) popupView.findViewById(R.id.tv_forget_password);
        TextView notSeeView = (TextView) popupView.findViewById(R.id.tv_not_see);
        TextView lockSettingView = (TextView) popupView.findViewById(R.id.tv_lock_setting);
        TextView notLockOneselfView = (TextView) popupView.findViewById(R.id.tv_not_lock_oneself_app);
        forgetPasswordView.setOnClickListener(this);
        notSeeView.setOnClickListener(this);
        lockSettingView.setOnClickListener(this);
        notLockOneselfView.setOnClickListener(this);
        if (LockAnswerStore.getQuestion() == null) {
            forgetPasswordView.setVisibility(View.GONE);
        } else {
            forgetPasswordView.setVisibility(View.VISIBLE);
        }
        if (LockerPrefs.getInstance().getStatusValue() == 0) {
            notSeeView.setVisibility(View.VISIBLE);
        } else {
            notSeeView.setVisibility(View.GONE);
        }
        this.popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        this.popupWindow.setWidth(ScreenUtils.dp2px(this, 120));
        this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
        this.popupWindow.setOutsideTouchable(true);
    }

    // The ad is shown only when enabled, past the start delay and show interval, and below the daily count
    private boolean shouldShowAd() {
        // Example: waitSec 5 requires more than 5 * 60 * 1000 = 300000 ms since the registry start
        // time. retryCount 2 requires more than 120000 ms since the last show. maxCount 3 with a
        // counter of 3 already blocks the ad.
        PlacementConfigs.RiskPolicy policy = PlacementConfigs.getPolicy(AdPlacements.RiskLevel.LOCK_APP);
        int counter = LockerPrefs.getInstance().getCounter();
        if (BoostApplication.shouldUseOrganConfig() || !policy.checkShow() || System.currentTimeMillis() - AdPlacementRegistry.getInstance().getStartTime() <= policy.waitSec * 60 * 1000 || System.currentTimeMillis() - LockerPrefs.getInstance().getLastTime() <= (long) (policy.retryCount * 60 * 1000) || policy.maxCount <= counter) {
            return false;
        }
        return true;
    }

    /**
     * After a failure, the service counter is incremented. For another app's package, one decoded
     * boolean (default false) decides whether to post the vibration warning, and another (default
     * true) resets the counter when it is false. For this app or a null package, the counter
     * always returns to 0.
     */
    private void onLockStateChanged(Boolean bool) {
        if (!bool) {
            resetState();
            LockerService.incrementCount();
            LockerService.getCount();
            String packageName = this.targetPackage;
            if (packageName != null && !packageName.equals(getPackageName())) {
                if (LockerPrefs.getInstance().getBool(StringDecoder.decode(""), false)) {
                    this.warnHandler.sendEmptyMessage(0);
                }
                if (!LockerPrefs.getInstance().getBool(StringDecoder.decode(""), true)) {
                    LockerService.setCount(0);
                }
            } else {
                LockerService.setCount(0);
            }
        } else {
            showInputSuccess();
        }
    }

    private void resetState() {
    }

    /**
     * Called by the ad loader each time it needs a render view, so each call wraps a new
     * LockAppAdView.
     */
    private AdRenderView createAdView() {
        return new AdRenderView(new LockAppAdView(this));
    }

    /**
     * Runs on the single scheduler and emits one bitmap without completing. In RxJava 2, a null
     * bitmap makes onNext fail into the ignored error path.
     */
    private void loadLauncherIcon(ObservableEmitter emitter) throws Exception {
        emitter.onNext(BackgroundBitmapLoader.load(this));
    }

    private void setBackgroundBitmap(Bitmap bitmap) throws Exception {
        this.bigIconView.setImageBitmap(bitmap);
    }

    /**
     * Decoding and blurring with radius 25 both happen on the worker thread, keeping that work off
     * the main thread.
     */
    private void loadBlurredBackground(ObservableEmitter emitter) throws Exception {
        Bitmap background = BitmapFactory.decodeResource(getResources(), R.drawable.lock_assist_bg);
        emitter.onNext(new BitmapBlur(this).blur(25, background));
    }

    /**
     * Returns null when the package is not found, which clears the ImageView that receives it.
     */
    private Drawable getAppIcon(String packageName) {
        PackageManager packageManager = getPackageManager();
        try {
            return packageManager.getApplicationIcon(packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Saves the unlock time for the package. Only for another app's package does it also store
     * that package under a decoded key. Both paths reset the LockerService counter and dismiss as
     * unlocked.
     */
    public void showInputSuccess() {
        LockerPrefs.saveCurrentTime(this, this.targetPackage);
        String packageName = this.targetPackage;
        if (packageName == null || packageName.equals(getPackageName())) {
            LockerService.setCount(0);
            dismiss(true);
            return;
        }
        LockerPrefs.getInstance().putString2(StringDecoder.decode(""), this.targetPackage);
        LockerService.setCount(0);
        dismiss(true);
    }

    /**
     * Plays the trans_hori animation on the given view. The listener resets the animation when it
     * starts.
     */
    public void startWrongAnimation(View view) {
        Animation shake = AnimationUtils.loadAnimation(this, R.anim.trans_hori);
        shake.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
                shake.reset();
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });
        view.startAnimation(shake);
    }
}
