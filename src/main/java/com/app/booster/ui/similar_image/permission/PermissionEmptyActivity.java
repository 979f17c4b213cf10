/*
 * Runs a permission request with no content of its own and reports the outcome as a broadcast.
 * onCreate reads the requested permission names from the launching intent. It then either asks
 * through RuntimePermissionHelper or, for the usage-stats marker, opens a settings screen for a
 * result. Both paths end in broadcastResult, which sends the names and their current grant states
 * to an action taken from the intent, limited to this app's package, and then finishes the
 * activity. Back presses are swallowed, so the back key cannot close it before a result is sent.
 */
package com.app.booster.ui.similar_image.permission;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;
import androidx.fragment.app.FragmentActivity;

import app.core.AppScanner;
import app.core.RuntimePermissionHelper;
import app.core.Logger;
import app.core.StringDecoder;

@SuppressLint({"Override", "NewApi"})
public final class PermissionEmptyActivity extends FragmentActivity implements ActivityCompat.OnRequestPermissionsResultCallback {
    // Saved-state key whose flag, when set, means the request was already made before the activity
    // was recreated.
    private static final String STATE_PERMISSION_ASKED = StringDecoder.decode("");
    // Marker compared with the first requested name; on a match, usage access is sought through a
    // settings screen instead of the runtime dialog.
    public static final String EXTRA_PERMISSION_STATS = StringDecoder.decode("");

    // Request code by which onActivityResult recognises the return from that settings screen.
    private static final int REQUEST_PERMISSION_SETTINGS = 1;

    // Names read from the launching intent in onCreate; onActivityResult reports its result
    // against them.
    private String[] requestedPermissions;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        boolean isAskedPermission = false;
        if (savedInstanceState != null) {
            isAskedPermission = savedInstanceState.getBoolean(STATE_PERMISSION_ASKED);
        }

        requestedPermissions = getIntent().getStringArrayExtra(StringDecoder.decode(""));
        // With nothing to ask for, an empty result is broadcast at once and the activity finishes.
        if (requestedPermissions == null || requestedPermissions.length == 0) {
            broadcastResult(null, null);
        } else {
            // 权限已经请求过了，现在恢复回来
            if (isAskedPermission) {
                // 重新加载授权
                int[] results = new int[requestedPermissions.length];
                // The current status of each permission is read again instead of asking a second
                // time, so a recreated activity does not show another dialog.
                for (int i = 0; i < requestedPermissions.length; i++) {
                    results[i] = PermissionChecker.checkSelfPermission(this, requestedPermissions[i]);
                }
                broadcastResult(requestedPermissions, results);
            } else {
                // Only the first name is checked against the marker. On a match the whole request
                // becomes one usage-access check, which is reported in onActivityResult.
                if (requestedPermissions[0].equals(EXTRA_PERMISSION_STATS)) {
                    Intent intent = new Intent(StringDecoder.decode(""));
                    startActivityForResult(intent, REQUEST_PERMISSION_SETTINGS);
                } else {
                    RuntimePermissionHelper.getInstance(this).requestPermissions(this, requestedPermissions);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // 禁止退回
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent replaces the stored intent, so broadcastResult later reads the reply action
        // from this new request and not from the first one.
        setIntent(intent);

        String[] permissions = getIntent().getStringArrayExtra(StringDecoder.decode(""));
        if (permissions == null || permissions.length == 0) {
            broadcastResult(null, null);
        } else {
            RuntimePermissionHelper.getInstance(this).requestPermissions(this, permissions);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode,
                                           final String[] permissions, final int[] grantResults) {
        // Android delivers empty arrays when a request is interrupted; that case is ignored
        // without broadcasting or finishing, and the activity stays open.
        if (permissions == null || permissions.length == 0) {
            return;
        }
        // 重新检查每个权限的实际授权状态
        for (int i = 0; i < permissions.length; i++) {
            // grantResults is overwritten in place with PermissionChecker's answer, which also
            // counts app-op denials, so receivers see the state as it is now.
            grantResults[i] = PermissionChecker.checkSelfPermission(this, permissions[i]);
        }
        broadcastResult(permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PERMISSION_SETTINGS) {
            // Sends a single result for requestedPermissions, granted only when AppScanner reports
            // usage access; the settings screen's own result code is not consulted.
            broadcastResult(requestedPermissions, new int[]{AppScanner.hasUsageAccess(this)
                    ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        }
    }

    private void broadcastResult(final String[] realPermissions, final int[] grantResults) {

        // The reply action comes from the current intent, and setPackage limits delivery to
        // receivers inside this app.
        String action = getIntent().getStringExtra(StringDecoder.decode(""));
        Intent intent = new Intent(action);
        intent.setPackage(getPackageName());
        // Extras are added only when non-empty, so a null or empty result yields an intent that
        // carries just the action.
        if (realPermissions != null && realPermissions.length > 0) {
            intent.putExtra(StringDecoder.decode(""), realPermissions);
        }

        if (grantResults != null && grantResults.length > 0) {
            intent.putExtra(StringDecoder.decode(""), grantResults);
        }

        // A failed send is logged and does not stop finish from running.
        try {
            sendBroadcast(intent);
        } catch (final Throwable e) {
            Logger.error(StringDecoder.decode(""), e.getMessage(), e);
        }

        finish();
    }
}
