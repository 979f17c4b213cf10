/*
 * Sends the user to a system settings screen through a relay activity and turns the outcome into
 * an activity result for the caller. A caller starts RelayActivity for result with a type and
 * request code in its extras; the relay opens the matching settings screen, and when it is paused
 * starts a PermissionWatcher thread that polls the grant every 300 ms. When the check passes, the
 * watcher relaunches the relay with CLEAR_TOP and SINGLE_TOP plus a boolean extra; onResume then
 * cancels the watcher, sets RESULT_OK or RESULT_CANCELED from that extra and finishes. A broadcast
 * picked up by the registered receiver also ends the relay as cancelled.
 */
package com.app.booster.utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.core.AppScanner;
import app.core.AppCategoryUtil;
import app.core.AccessibilityState;
import app.core.StringDecoder;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.ref.WeakReference;

public class SettingsPermissionHelper {

    /**
     * These type values choose both the settings screen to open and the check PermissionWatcher
     * runs.
     */
    public static final int TYPE_ACCESSIBILITY = 100;

    public static final int TYPE_OVERLAY = 101;

    public static final int TYPE_LOCATION = 102;

    private static final String EXTRA_REQUEST_TYPE = StringDecoder.decode("");

    private static final String EXTRA_REQUEST_CODE = StringDecoder.decode("");

    private static final String EXTRA_UNUSED = StringDecoder.decode("");

    private static final String TAG = SettingsPermissionHelper.class.getSimpleName();

    private static final String EXTRA_PERMISSION = StringDecoder.decode("");

    /**
     * The last argument is also the request code given to startActivityForResult, so the caller's
     * onActivityResult receives it.
     */
    public static void startSettingsForResult(Activity activity, @RequestCode int requestCode, @ResultCode int type) {
        Intent intent = new Intent(activity, RelayActivity.class);
        intent.putExtra(EXTRA_REQUEST_TYPE, requestCode);
        intent.putExtra(EXTRA_REQUEST_CODE, type);
        activity.startActivityForResult(intent, type);
    }

    public static void startPermissionSettingsForResult(Activity activity, @RequestCode int requestCode, @ResultCode int resultCode, @NonNull String permission) {
        Intent intent = new Intent(activity, RelayActivity.class);
        intent.putExtra(EXTRA_REQUEST_TYPE, requestCode);
        intent.putExtra(EXTRA_REQUEST_CODE, resultCode);
        intent.putExtra(EXTRA_PERMISSION, permission);
        activity.startActivityForResult(intent, resultCode);
    }

    /**
     * Returns without doing anything when the fragment is detached; otherwise the result goes to
     * the fragment's own onActivityResult.
     */
    public static void startSettingsFromFragment(Fragment fragment, @RequestCode int requestCode, @ResultCode int resultCode, @NonNull String permission) {
        if (fragment.getContext() == null) return;
        Intent intent = new Intent(fragment.requireContext(), RelayActivity.class);
        intent.putExtra(EXTRA_REQUEST_TYPE, requestCode);
        intent.putExtra(EXTRA_REQUEST_CODE, resultCode);
        intent.putExtra(EXTRA_PERMISSION, permission);
        fragment.startActivityForResult(intent, resultCode);
    }

    public static class RelayActivity extends Activity {

        private int permissionType;

        private PermissionWatcher watcher;

        /**
         * Any broadcast matching the filter registered in onCreate ends the relay with
         * RESULT_CANCELED.
         */
        private final BroadcastReceiver resultReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                RelayActivity.this.setResult(RESULT_CANCELED);
                finish();
            }
        };

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Intent intent = getIntent();
            Bundle bundle = intent.getExtras();
            // Extras are read only when the bundle lacks one decoded key; a bundle without the
            // type key throws, and an unrecognised type, including the -1 default, opens no
            // screen.
            if (bundle != null && !bundle.containsKey(StringDecoder.decode(""))) {
                if (!bundle.containsKey(StringDecoder.decode("")))
                    throw new IllegalArgumentException(StringDecoder.decode(""));
                permissionType = bundle.getInt(StringDecoder.decode(""), -1);
                switch (permissionType) {
                    case TYPE_ACCESSIBILITY: {
                        startActivity(new Intent(StringDecoder.decode("")));
                        break;
                    }
                    case TYPE_OVERLAY: {
                        startActivity(new Intent(StringDecoder.decode("")));
                        break;
                    }
                    case TYPE_LOCATION: {
                        String permission = bundle.getString(StringDecoder.decode(""));
                        if (TextUtils.isEmpty(permission)) {
                            finish();
                        }
                        // The settings intent for this case comes from AppCategoryUtil, built from
                        // the permission string passed by the caller.
                        startActivity(AppCategoryUtil.getPackageIntent(permission));
                        break;
                    }
                }
            }

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(StringDecoder.decode(""));
            // Registered on every create and unregistered in onDestroy, so the two calls stay
            // paired over the activity's life.
            registerReceiver(resultReceiver, intentFilter);
        }

        // Brings this activity back to the front once the permission has been granted
        public void relaunchSelf() {
            Intent intent = new Intent(RelayActivity.this, RelayActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra(StringDecoder.decode(""), true);
            startActivity(intent);
        }

        @Override
        public void onNewIntent(Intent intent) {
            super.onNewIntent(intent);
            // Without setIntent, getIntent in onResume would still return the first intent and
            // never see the relaunch extra.
            setIntent(intent);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            unregisterReceiver(resultReceiver);
        }

        @Override
        public void onPause() {
            super.onPause();
            // Watching starts only when the user leaves for settings, not while finishing, and not
            // when no type was read, which leaves the field at its default of 0.
            if (!isFinishing() && permissionType != 0) {
                watcher = new PermissionWatcher(RelayActivity.this, permissionType);
                watcher.start();
            }
        }

        @Override
        public void onResume() {
            super.onResume();
            // A watcher exists only after a pause, so the first resume after create does not
            // finish the relay; the result comes from a boolean extra of the current intent.
            if (watcher != null) {
                watcher.cancel();
                watcher = null;
                if (getIntent().getBooleanExtra(StringDecoder.decode(""), false)) {
                    setResult(Activity.RESULT_OK);
                } else {
                    setResult(Activity.RESULT_CANCELED);
                }
                finish();
            }
        }

        // Polls the permission state while the user is in the settings screen
        public static class PermissionWatcher extends Thread {

            /**
             * A weak reference so the thread does not keep a destroyed activity alive; once the
             * activity is collected the loop ends.
             */
            private final WeakReference<RelayActivity> activityRef;

            private final int permissionTypeValue;

            /**
             * Starts true and is cleared in start, so run does nothing on a watcher that was never
             * started.
             */
            public boolean stopped = true;

            public PermissionWatcher(RelayActivity activity, int permission) {
                activityRef = new WeakReference<>(activity);
                permissionTypeValue = permission;
            }

            /**
             * Maps the type to a check: usage access, accessibility service, or a runtime
             * permission; any other value throws IllegalStateException.
             */
            private boolean isPermissionGranted(Context context) {
                if (permissionTypeValue == TYPE_ACCESSIBILITY) {
                    return AppScanner.hasUsageAccess(context);
                } else if (permissionTypeValue == TYPE_OVERLAY) {
                    return AppScanner.isAccessibilityServiceEnabled(context);
                } else if (permissionTypeValue == TYPE_LOCATION) {
                    return ContextCompat.checkSelfPermission(context, StringDecoder.decode("")) == PackageManager.PERMISSION_GRANTED;
                } else {
                    throw new IllegalStateException(StringDecoder.decode("") + permissionTypeValue);
                }
            }

            public void cancel() {
                stopped = true;
            }

            @Override
            public void run() {
                super.run();
                // Polls until cancelled, until the activity is gone, or until the check passes,
                // sleeping 300 ms between checks.
                while (!stopped) {
                    RelayActivity activity = activityRef.get();
                    if (activity == null) {
                        break;
                    }
                    if (isPermissionGranted(activity.getApplicationContext())) {
                        // For TYPE_ACCESSIBILITY the grant is also recorded through
                        // AccessibilityState before the relay is brought back.
                        if (permissionTypeValue == TYPE_ACCESSIBILITY) {
                            AccessibilityState.markGranted();
                        }
                        activity.relaunchSelf();
                        break;
                    }
                    SystemClock.sleep(300);
                }
                // Set on every exit path so the watcher reports itself stopped however the loop
                // ended.
                stopped = true;
            }

            @Override
            public synchronized void start() {
                // Cleared before the thread starts so the loop sees false on its first check.
                stopped = false;
                super.start();
            }

        }

    }

    /**
     * Source-retention markers only: they document which ints are meant and have no effect at run
     * time, and nothing checks the values.
     */
    @Target({ElementType.FIELD, ElementType.LOCAL_VARIABLE, ElementType.PARAMETER})
    @Retention(RetentionPolicy.SOURCE)
    public @interface RequestCode {
    }

    @Target({ElementType.FIELD, ElementType.LOCAL_VARIABLE, ElementType.PARAMETER})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ResultCode {
    }

}
