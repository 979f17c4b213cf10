package com.app.booster.base;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import app.core.ClickGuard;
import app.core.CommonDialogBuilder;
import app.core.DialogCreator;
import app.core.PermissionUtils;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // BoostApplication is not in the build yet
public class BaseActivityTest {

    @Test
    public void screensAreRegisteredWhileAliveAndForgottenWhenDestroyed() {
        PermissionUtils.clearAll();
        ActivityController<BaseActivity> controller = Robolectric.buildActivity(BaseActivity.class).setup();
        assertSame(controller.get(), PermissionUtils.getActivity(BaseActivity.class));
        assertTrue(PermissionUtils.isActivityAlive(BaseActivity.class));

        controller.pause().stop().destroy();
        assertNull(PermissionUtils.getActivity(BaseActivity.class));
        assertFalse(PermissionUtils.hasActivity(BaseActivity.class));
    }

    @Test
    public void exitDialogButtonsRunTheirActions() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        AtomicInteger confirmed = new AtomicInteger();
        CommonDialogBuilder builder = new CommonDialogBuilder();
        builder.setContext(activity);
        builder.setTitle("Stop?");
        builder.setConfirmText("Stop");
        builder.setCancelText("Go on");
        builder.setOnConfirmListener(confirmed::incrementAndGet);
        builder.setOnCancelListener(null);

        AlertDialog dialog = DialogCreator.create(builder);
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertTrue(confirmed.get() == 0);

        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(confirmed.get() == 1);
    }

    @Test
    public void aQuickSecondClickOnTheSameViewIsDropped() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        View a = new View(activity);
        a.setId(1);
        View b = new View(activity);
        b.setId(2);
        ClickGuard.reset();

        assertFalse(ClickGuard.isFastClick(a));
        assertTrue(ClickGuard.isFastClick(a));
        assertFalse(ClickGuard.isFastClick(b));
        ShadowSystemClock.advanceBy(Duration.ofMillis(600));
        assertFalse(ClickGuard.isFastClick(b));
        ClickGuard.reset();
        assertFalse(ClickGuard.isFastClick(b));
    }
}
