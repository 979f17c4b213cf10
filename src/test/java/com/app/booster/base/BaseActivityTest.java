package com.app.booster.base;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.core.PermissionUtils;

/** Every screen is known while it lives (MainActivity and the app lock ask for it) and forgotten once destroyed. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    @Test
    public void screensAreRegisteredWhileAliveAndForgottenWhenDestroyed() {
        ActivityController<BaseActivity> controller = Robolectric.buildActivity(BaseActivity.class).setup();
        assertSame(controller.get(), PermissionUtils.getActivity(BaseActivity.class));
        assertTrue(PermissionUtils.isActivityAlive(BaseActivity.class));

        controller.pause().stop().destroy();
        assertNull(PermissionUtils.getActivity(BaseActivity.class));
        assertFalse(PermissionUtils.hasActivity(BaseActivity.class));
    }
}
