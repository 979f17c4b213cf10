/*
 * Drives BaseActivity through its Robolectric lifecycle to check two things. PermissionUtils must
 * return the live instance from setup until destroy and nothing afterwards. On a dense screen,
 * setCustomDensity must set the density to the application's screen height in pixels over 640 and
 * derive densityDpi from it by truncation. The method registers one component callback on the
 * application, and CallbackKeepingApplication records such registrations so the last test can
 * check that destroying the activity removes it.
 */
package com.app.booster.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentCallbacks;
import android.util.DisplayMetrics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.core.PermissionUtils;

/** Every screen is known while it lives (MainActivity and the app lock ask for it) and forgotten once destroyed; on a dense
 * screen its density follows the screen's height. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    @Test
    public void screensAreRegisteredWhileAliveAndForgottenWhenDestroyed() {
        // setup runs create, start and resume. After it, PermissionUtils returns this very
        // instance; after pause, stop and destroy it returns null and hasActivity is false.
        ActivityController<BaseActivity> controller = Robolectric.buildActivity(BaseActivity.class).setup();
        assertSame(controller.get(), PermissionUtils.getActivity(BaseActivity.class));
        assertTrue(PermissionUtils.isActivityAlive(BaseActivity.class));

        controller.pause().stop().destroy();
        assertNull(PermissionUtils.getActivity(BaseActivity.class));
        assertFalse(PermissionUtils.hasActivity(BaseActivity.class));
    }

    @Test
    @Config(qualifiers = "w360dp-h731dp-xxxhdpi")
    public void aDenseScreensDensityFollowsItsHeightWithoutRoundingDown() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // The expected density is computed as a float division, so nothing is rounded before
        // densityDpi is derived. For example, a heightPixels of 2924 gives a density of 4.56875,
        // and 160 × 4.56875 cast to int gives a densityDpi of 731.
        float expected = activity.getApplication().getResources().getDisplayMetrics().heightPixels / 640f;

        activity.setCustomDensity(activity, activity.getApplication());
        assertEquals(expected, metrics.density, 0.001f);
        assertEquals((int) (DisplayMetrics.DENSITY_DEFAULT * expected), metrics.densityDpi);
    }

    /** Keeps the component callbacks registered on it. */
    public static class CallbackKeepingApplication extends Application {
        /**
         * Records callbacks in registration order. Each unregister removes one matching entry, so
         * the size equals the number of callbacks still registered.
         */
        final List<ComponentCallbacks> callbacks = new ArrayList<>();

        @Override
        public void registerComponentCallbacks(ComponentCallbacks callback) {
            super.registerComponentCallbacks(callback);
            callbacks.add(callback);
        }

        @Override
        public void unregisterComponentCallbacks(ComponentCallbacks callback) {
            super.unregisterComponentCallbacks(callback);
            callbacks.remove(callback);
        }
    }

    @Test
    @Config(application = CallbackKeepingApplication.class, qualifiers = "w360dp-h731dp-xxxhdpi")
    public void aDenseScreenLeavesNoCallbackOnTheApplicationOnceDestroyed() {
        ActivityController<BaseActivity> controller = Robolectric.buildActivity(BaseActivity.class).setup();
        CallbackKeepingApplication app = (CallbackKeepingApplication) controller.get().getApplication();
        controller.get().setCustomDensity(controller.get(), app);
        // Exactly one callback is expected after setCustomDensity. Destroying the activity must
        // unregister it and leave the list empty.
        assertEquals(1, app.callbacks.size());

        controller.pause().stop().destroy();
        assertTrue(app.callbacks.isEmpty());
    }
}
