/*
 * Base activity shared by the app's screens. onCreate starts the push agent, enables vector
 * resources and registers with PermissionUtils. onDestroy undoes that registration, drops the
 * density callback and resets ClickGuard. It also offers helpers for system bar layout, opening a
 * settings screen for this package, naming denied permission groups, and rescaling density on
 * high-density screens. The toolbar given to setSupportActionBar is kept so setTitle can restyle
 * its matching title view.
 */
package com.app.booster.base;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;

import com.app.booster.R;
import com.umeng.message.PushAgent;

import app.core.PermissionUtils;
import app.core.ClickGuard;
import app.core.PermissionGroups;
import app.core.ScreenUtils;
import app.core.TypefaceProvider;
import app.core.PermissionDialog;
import app.core.StringCipher;

import java.util.Set;
import java.util.TreeSet;

public class BaseActivity extends AppCompatActivity {
    public static final int PERMISSION_REQUEST_CODE = 10001;
    private Toolbar toolbar;
    /**
     * Base values read once from the application metrics. baseDensity stays 0 until
     * setCustomDensity first runs on a high-density screen, which is how that method detects its
     * first call.
     */
    private float baseScaledDensity;
    private float baseDensity;
    /**
     * Registered on the application by setCustomDensity and removed in onDestroy.
     */
    private ComponentCallbacks densityCallbacks;

    private void onSettingsRequested()
    {
        gotoSetting();
    }

    /**
     * Shows a PermissionDialog whose confirm button opens the settings screen through gotoSetting.
     */
    private void showPermissionDeniedDialog(String[] permissions)
    {
        String message = String.format(getString(R.string.permission_not_granted_content),
                                       getNotGrantedPermissionNames(permissions));
        PermissionDialog.create(this).setOnConfirmListener(this::onSettingsRequested).show();
    }

    /**
     * Lays content behind the navigation bar while drawing a black bar background. The translucent
     * navigation flag is cleared first because the bar color is not applied while it is set.
     */
    public void adaptNavi()
    {
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                                                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setNavigationBarColor(Color.BLACK);
    }

    /**
     * Maps each permission to one group label. The TreeSet drops repeats and sorts, so two storage
     * permissions yield a single storage label. Returns null for null, empty or unmatched input.
     * Each label is followed by a decoded separator; the last character is then removed and the
     * result trimmed.
     */
    public String getNotGrantedPermissionNames(String[] permissions)
    {
        Set<String> names = new TreeSet<>();
        if(permissions != null && permissions.length > 0) {
            for (String perm : permissions) {
                if(PermissionGroups.isStoragePermission(perm)) {
                    names.add(getString(R.string.permission_storage));
                } else if(PermissionGroups.isLocationPermission(perm)) {
                    names.add(getString(R.string.permission_location));
                } else if(PermissionGroups.isPhonePermission(perm)) {
                    names.add(getString(R.string.permission_phone));
                }
            }
        }
        if(names.isEmpty()) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (String name : names) {
            sb.append(name).append(StringCipher.decode(""));
        }
        sb.deleteCharAt(sb.length() - 1);
        return sb.toString().trim();
    }

    /**
     * Opens a settings screen through an intent whose action, category and URI prefix are decoded
     * strings, with the package name appended to the URI. The flags start it in a new task and
     * keep it out of history and recents.
     */
    public void gotoSetting()
    {
        Intent intent = new Intent();
        intent.setAction(StringCipher.decode(""));
        intent.addCategory(StringCipher.decode(""));
        intent.setData(Uri.parse(StringCipher.decode("") + getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        startActivity(intent);
    }

    /**
     * Makes both system bars transparent with content laid out behind them; LAYOUT_STABLE keeps
     * the insets fixed as bars show or hide.
     */
    public void navigationCompat()
    {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().setNavigationBarColor(Color.TRANSPARENT);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        PushAgent.getInstance(this).onAppStart();
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        PermissionUtils.register(this, getClass());
    }

    @Override
    public void onDestroy()
    {
        PermissionUtils.unregister(this);
        if(densityCallbacks != null) {
            getApplication().unregisterComponentCallbacks(densityCallbacks);
        }
        // Exceptions from super.onDestroy are swallowed so ClickGuard.reset still runs.
        try {
            super.onDestroy();
        } catch (Exception e) {
        }
        ClickGuard.reset();
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    /**
     * Runs only above 500 dpi. It rewrites the application and activity metrics so the screen
     * height equals 640 dp. Example: heightPixels 2560 gives density 4.0 and densityDpi 160 × 4.0
     * = 640. With base density 3.0 and base scaled density 3.6, scaled density becomes 4.0 × 1.2 =
     * 4.8, keeping the font scale ratio.
     */
    public void setCustomDensity(final Activity activity, final Application application)
    {
        if(ScreenUtils.getDensityDpi() > 500) {
            final DisplayMetrics appDisplayMetrics = application.getResources().getDisplayMetrics();
            // The base values and the callback are set up only on the first call for this
            // activity; later calls reuse them.
            if(baseDensity == 0) {
                baseDensity = appDisplayMetrics.density;
                baseScaledDensity = appDisplayMetrics.scaledDensity;
                // Keeps the scaled density in step with font size changes.
                densityCallbacks = new ComponentCallbacks() {
                    @Override
                    public void onConfigurationChanged(Configuration newConfig)
                    {
                        // Stores the application's current scaled density as the new base; the
                        // metrics themselves change only at the next setCustomDensity call.
                        if(newConfig != null && newConfig.fontScale > 0) {
                            updateScaledDensity(BaseActivity.this,
                                                application.getResources().getDisplayMetrics().scaledDensity);
                        }
                    }

                    @Override
                    public void onLowMemory()
                    {
                    }
                };
                application.registerComponentCallbacks(densityCallbacks);
            }

            float targetDensity = appDisplayMetrics.heightPixels / 640f;
            float targetScaledDensity = targetDensity * (baseScaledDensity / baseDensity);
            int targetDensityDpi = (int) (DisplayMetrics.DENSITY_DEFAULT * targetDensity);

            appDisplayMetrics.density = targetDensity;
            appDisplayMetrics.scaledDensity = targetScaledDensity;
            appDisplayMetrics.densityDpi = targetDensityDpi;

            final DisplayMetrics activityDisplayMetrics = activity.getResources().getDisplayMetrics();
            activityDisplayMetrics.density = targetDensity;
            activityDisplayMetrics.scaledDensity = targetScaledDensity;
            activityDisplayMetrics.densityDpi = targetDensityDpi;
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    /**
     * Static so the anonymous callback can set the instance field; returns the value it stored.
     */
    public static float updateScaledDensity(BaseActivity activity, float scaledDensity)
    {
        activity.baseScaledDensity = scaledDensity;
        return scaledDensity;
    }

    @Override
    public void setSupportActionBar(@Nullable Toolbar toolbar)
    {
        super.setSupportActionBar(toolbar);
        // Kept so setTitle can find the title view among the toolbar's children.
        this.toolbar = toolbar;
    }

    @Override
    public void setTitle(CharSequence title)
    {
        // super.setTitle runs first so the toolbar's title view already shows the new text. Only
        // TextView children whose text equals the title get typeface 0.
        super.setTitle(title);

        // Applies the app typeface to the toolbar text views showing the title.
        final int count = toolbar == null ? 0 : toolbar.getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = toolbar.getChildAt(i);

            TextView titleTextView = null;

            if(child instanceof TextView) {
                titleTextView = (TextView) child;
            }
            if(titleTextView != null) {
                CharSequence name = null;
                if(titleTextView != null) name = titleTextView.getText();
                if(!TextUtils.isEmpty(name) && name.equals(title)) {
                    Log.d(StringCipher.decode(""), StringCipher.decode("") + title);
                    titleTextView.setTypeface(TypefaceProvider.getTypeface(0));
                }
            }
        }
    }
}
