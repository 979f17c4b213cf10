/*
 * Shows a bottom panel that guides the user through one permission, chosen by an int extra, with a
 * looping switch animation. onCreate loads the layout, and setupViews inflates the panel, picks
 * the title and info text for the type, starts the animation and registers the ways to close. The
 * activity finishes on a touch outside the panel, on the close button, or after TIME_LIMIT ms.
 * adjustTopMargin runs on each layout of the title and moves the switch to fit one- or two-line
 * titles. onDestroy stops the animation.
 */
package com.app.booster.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.app.booster.R;
import com.app.booster.base.BaseActivity;

import app.core.BackgroundTask;
import app.core.DebugFlags;
import app.core.ScreenUtils;
import app.core.StringCipher;

public class GuideDialogActivity extends BaseActivity {

    /**
     * Intent extra key whose value is one of the *_TYPE constants below.
     */
    public static final String PERMISSION_EXTRA = StringCipher.decode("");
    public static final int NOTIFY_TYPE = 1;
    public static final int AUTO_TYPE = 2;
    public static final int APP_INFO_TYPE = 3;
    public static final int LOCK_APP_TYPE = 4;
    /**
     * Milliseconds before the guide closes itself.
     */
    public static final int TIME_LIMIT = 6000;
    private RelativeLayout container;
    private LottieAnimationView permissionSwitch;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_permission_guide_dialog);
        container = findViewById(R.id.dialog_container);
        setupViews();
    }

    private void setupViews() {
        // A missing extra yields 0, which falls to the default branch together with LOCK_APP_TYPE.
        int permissionType = getIntent().getIntExtra(PERMISSION_EXTRA, 0);
        View view = LayoutInflater.from(this).inflate(R.layout.notification_permission_guide_layout, null, false);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // The fixed 182dp height replaces the WRAP_CONTENT height given above.
        layoutParams.height = ScreenUtils.dpToPx(this, 182);
        view.setLayoutParams(layoutParams);
        container.addView(view);
        setContentView(container);
        // The panel consumes every touch, so only touches outside it reach the container listener
        // that finishes the activity.
        view.setOnTouchListener((v, event) -> true);
        TextView titleTextView = view.findViewById(R.id.notification_guide_dialog_title);
        TextView infoTextView = view.findViewById(R.id.notification_guide_dialog_info);
        ImageView closeButton = view.findViewById(R.id.iv_close);
        getString(R.string.notification_guide_dialog_title);
        String title;
        switch (permissionType) {
            case NOTIFY_TYPE:
                title = StringCipher.decode("");
                infoTextView.setText(StringCipher.decode(""));
                break;
            case AUTO_TYPE:
                title = StringCipher.decode("");
                infoTextView.setText(StringCipher.decode(""));
                break;
            case APP_INFO_TYPE:
                title = StringCipher.decode("");
                infoTextView.setText(StringCipher.decode(""));
                break;
            case LOCK_APP_TYPE:
            // Any unrecognised type shows the lock-app text.
            default:
                title = StringCipher.decode("");
                infoTextView.setText(StringCipher.decode(""));
                break;
        }
        titleTextView.setText(title);
        permissionSwitch = view.findViewById(R.id.notification_permission_guide_switch);
        // This listener stays registered, so the margin is rechecked on every layout pass of the
        // title.
        titleTextView.getViewTreeObserver().addOnGlobalLayoutListener(() -> adjustTopMargin(titleTextView));
        permissionSwitch.setRepeatCount(LottieDrawable.INFINITE);
        permissionSwitch.playAnimation();
        container.setOnTouchListener((v, event) -> onContainerTouch(v, event));
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Auto-closes after TIME_LIMIT, even if the user has not interacted.
        BackgroundTask.postDelayed(this::finish, TIME_LIMIT);
    }

    /**
     * Two title lines move the switch to 125dp and one line to 110dp; any other line count keeps
     * the current margin.
     */
    private void adjustTopMargin(TextView titleTextView) {
        int lines = titleTextView.getLineCount();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) permissionSwitch.getLayoutParams();
        int oldMargin = params.topMargin;
        if (DebugFlags.DEBUG) {
            Log.d(GuideDialogActivity.class.getSimpleName(), StringCipher.decode("") + lines);
        }
        if (lines == 2) {
            params.topMargin = (int) getResources().getDimension(R.dimen.dimen_125dp);
        } else if (lines == 1) {
            params.topMargin = (int) getResources().getDimension(R.dimen.dimen_110dp);
        }
        // a new layout pass only when the margin changed, else each layout would ask for the next one
        if (params.topMargin != oldMargin) {
            permissionSwitch.setLayoutParams(params);
        }
    }

    /**
     * Any touch event reaching the container, including the initial press, finishes the activity.
     */
    private boolean onContainerTouch(View v, MotionEvent event) {
        finish();
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the infinite animation and drops the reference; the null check skips this once it
        // has already been cleared.
        if (permissionSwitch != null) {
            permissionSwitch.cancelAnimation();
            permissionSwitch = null;
        }
    }
}
