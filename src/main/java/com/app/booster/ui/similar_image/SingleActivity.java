/*
 * Keeps at most one live instance per concrete subclass through a static map from class name to a
 * weak reference. onCreate finishes any instance already registered under its class name and
 * registers itself; onDestroy removes the entry only if it still points to this instance, so an
 * older instance destroyed later cannot remove a newer one.
 */
package com.app.booster.ui.similar_image;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.app.booster.R;
import com.app.booster.base.BaseActivity;

import app.core.StringCipher;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * 单例模式的基础Activity：同一个 Activity 类只保留一个实例，新实例创建时关闭旧实例
 */
public abstract class SingleActivity extends BaseActivity {
    public static final String KEY_IS_CLEAN = StringCipher.decrypt("");

    public static final String EXTRA_HAS_ANIM = StringCipher.decrypt("");

    private final String className;

    /**
     * Static and shared by all subclasses; weak references keep it from holding finished
     * activities alive.
     */
    private static HashMap<String, WeakReference<SingleActivity>> activityRegistry =
            new HashMap<>();

    public boolean isClean = false;

    private SingleActivity findActivity(String className) {
        WeakReference<SingleActivity> ref = activityRegistry.get(className);
        return ref == null ? null : ref.get();
    }

    {
        className = getClass().getName();
    }

    public final void applyFadeTransition() {
        super.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read from the intent extra, false when absent.
        isClean = getIntent().getBooleanExtra(KEY_IS_CLEAN, false);

        // 关闭旧的Activity
        Activity oldActivity = findActivity(className);
        if (oldActivity != null) {
            oldActivity.finish();
        }

        activityRegistry.put(className, new WeakReference<>(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // 关闭后移除缓存
        SingleActivity oldActivity = findActivity(className);
        if (oldActivity == this) {
            activityRegistry.remove(className);
        }
    }

    /**
     * Marks the intent with EXTRA_HAS_ANIM, then applies the fade right after starting.
     */
    public void startActivityForResultWithAnim(Intent intent, int requestCode) {
        intent.putExtra(EXTRA_HAS_ANIM, true);
        startActivityForResult(intent, requestCode);
        applyFadeTransition();
    }
}
