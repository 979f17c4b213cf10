/*
 * Shows the about screen: underlined privacy and agreement links open WebViewActivity, a back
 * button closes the screen, and the version label shows the installed package version. The icon
 * and version label also feed a hidden tap counter shared between them. Eleven releases in a row,
 * each within 1000 ms of the one before, show a toast and then either refresh the policy config
 * (last tap on the icon) or load the cached policy (last tap on the version label). onCreate must
 * set the layout before initViews, since initViews looks up views in it.
 */
package com.app.booster.ui;

import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.booster.R;
import com.app.booster.base.BaseActivity;

import app.core.AppScanner;
import app.core.ClickGuard;
import app.core.Logger;
import app.core.PolicyConfig;
import app.core.StringDecoder;

public class AboutActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {

    private static final String TAG = AboutActivity.class.getSimpleName();
    private TextView privacyStatementView;

    /**
     * Length of the current run of quick releases; it is set to 1 when a run starts and to 0 after
     * a trigger.
     */
    private int tapCount = 0;
    /**
     * Wall-clock time of the previous release. Starting at 0 makes the first tap always begin a
     * new run.
     */
    private long lastTapTime = 0;
    private final int tapThreshold = 10;
    /**
     * Largest gap between releases that still continues a run, 1000 ms.
     */
    private final int tapIntervalMillis = 3000 / 3;

    /**
     * Initialize the xml views.
     */
    private void initViews() {

        privacyStatementView = (TextView) findViewById(R.id.tv_privacy_statement);
        // setFlags replaces all of the paint's flags, so the link text is drawn with only the
        // underline flag set.
        privacyStatementView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        privacyStatementView.setOnClickListener(this);

        TextView userAgreementView = (TextView) findViewById(R.id.tv_user_agreement);
        userAgreementView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        userAgreementView.setOnClickListener(this);

        ImageView backView = (ImageView) findViewById(R.id.about_back_button);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        getIntent().getStringExtra(StringDecoder.decode(""));
        TextView version = (TextView) findViewById(R.id.about_version);
        // The icon and version label share one touch listener, and onTouch routes both to
        // handleTap.
        findViewById(R.id.about_version).setOnTouchListener(this);
        PackageManager pm = getPackageManager();
        try {
            String versionName = pm.getPackageInfo(getPackageName(), 0).versionName;
            version.setText(StringDecoder.decode("") + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, the label keeps its text from the layout.
            e.printStackTrace();
        }
        findViewById(R.id.about_icon).setOnTouchListener(this);
    }

    private void handleTap(View view) {
        long now = System.currentTimeMillis();
        long interval = now - lastTapTime;
        // The check is strict, so a gap of exactly 1000 ms starts a new run. For example, the
        // first tap sets the count to 1, each quick tap after it adds 1, and the 11th tap makes 11
        // > 10 and triggers.
        if (interval < tapIntervalMillis) {
            Logger.log(TAG, StringDecoder.decode("") + tapCount + StringDecoder.decode("") + interval);
            tapCount++;
            if (tapCount > tapThreshold) {
                tapCount = 0;
                // The view of the final tap chooses the action, even when earlier taps in the run
                // hit the other view.
                if (view.getId() == R.id.about_icon) {
                    Toast.makeText(view.getContext(), StringDecoder.decode(""), Toast.LENGTH_LONG).show();
                    PolicyConfig.refreshConfig();
                } else {
                    Toast.makeText(view.getContext(), StringDecoder.decode(""), Toast.LENGTH_LONG).show();
                    PolicyConfig.loadCachedPolicy();
                }
            }
            // Updating on every tap measures each gap from the previous tap, not from the start of
            // the run.
            lastTapTime = now;
        } else {
            Logger.log(TAG, StringDecoder.decode("") + tapCount + StringDecoder.decode("") + interval);
            tapCount = 1;
            lastTapTime = now;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so the slide animation applies to every close, including the
        // back button.
        overridePendingTransition(R.anim.activity_left_enter, R.anim.activity_right_exit);
    }

    @Override
    public void onClick(View v) {
        // Repeated clicks that come too fast are dropped before dispatch.
        if (ClickGuard.isFastClick(v)) {
            return;
        }

        switch (v.getId()) {
            case R.id.tv_privacy_statement:
                WebViewActivity.startWebViewActivity(this,
                        StringDecoder.decode(""),
                        getResources().getString(R.string.privacy_policy));
                break;
            case R.id.tv_user_agreement:
                WebViewActivity.startWebViewActivity(this,
                        StringDecoder.decode(""),
                        getResources().getString(R.string.user_agreement));
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppScanner.applyTaskDescription(this);
        setContentView(R.layout.activity_about);
        initViews();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_UP counts, so each press adds one tap.
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP: {
                switch (v.getId()) {
                    case R.id.about_icon:
                    case R.id.about_version:
                        handleTap(v);
                        break;
                }
            }
        }
        // Returning true for every event consumes the whole gesture, so these views do not run
        // their own touch handling.
        return true;
    }
}
