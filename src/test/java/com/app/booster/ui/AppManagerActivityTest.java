package com.app.booster.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.TextView;

import com.app.booster.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppManagerActivityTest {

    @Test
    public void opensWithItsTitleAndNothingToUninstall() {
        AppManagerActivity activity = Robolectric.buildActivity(AppManagerActivity.class).setup().get();

        assertEquals(activity.getString(R.string.app_manager),
                ((TextView) activity.findViewById(R.id.title_text)).getText().toString());
        // the app list comes from AppScanner, whose status table has a hidden name (see README)
        assertFalse(activity.findViewById(R.id.uninstall_apps).isEnabled());
    }
}
