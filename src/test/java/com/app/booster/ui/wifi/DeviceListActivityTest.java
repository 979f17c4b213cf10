/*
 * Drives the device list screen under Robolectric: two scanned devices go in through the launch
 * intent, the test checks the count label and the rows the list builds, then clicks one row, types
 * a name into the dialog the click opens and confirms it. The result is read back through
 * DeviceClassifier, which must report the typed name for the clicked device and still the default
 * label for the other one, so a rename reaches only the device that was clicked.
 */
package com.app.booster.ui.wifi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.app.booster.R;
import com.app.booster.app.BoostApplication;
import com.app.booster.ui.wifi.check.Device;

import java.util.ArrayList;

import app.core.DeviceClassifier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = BoostApplication.class)
public class DeviceListActivityTest {

    @Test
    public void listsTheScannedDevicesAndRenamesOne() {
        ArrayList<Device> devices = new ArrayList<>();
        devices.add(new Device("192.168.1.1", "A0:B1:C2:D3:E4:F5"));
        devices.add(new Device("192.168.1.7", "10:20:30:40:50:60"));
        Bundle extras = new Bundle();
        extras.putParcelableArrayList("", devices);
        Intent intent = new Intent(BoostApplication.getInstance(), DeviceListActivity.class).putExtras(extras);
        DeviceListActivity activity = Robolectric.buildActivity(DeviceListActivity.class, intent).setup().get();

        ListView list = activity.findViewById(R.id.devs);
        // Robolectric does not build list rows on its own; populateItems makes the adapter create
        // them, so getChildCount and getChildAt below see real rows.
        shadowOf(list).populateItems();
        assertEquals("2 ", ((TextView) activity.findViewById(R.id.number)).getText().toString());
        assertEquals(3, list.getChildCount());
        assertEquals("192.168.1.7", ((TextView) list.getChildAt(2).findViewById(R.id.ip)).getText().toString());

        // Position 2 is the second device's row, so the rename below must land on devices.get(1).
        shadowOf(list).performItemClick(2);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_input)).setText("Printer");
        dialog.findViewById(R.id.dialog_positive).performClick();

        // Element 0 of getDeviceInfo's result is the label compared here; after confirming the
        // dialog it is the typed name for the clicked device.
        assertEquals("Printer", DeviceClassifier.getDeviceInfo(devices.get(1))[0]);
        // The untouched first device keeps the device_other label.
        assertEquals(BoostApplication.getInstance().getString(R.string.device_other), DeviceClassifier.getDeviceInfo(devices.get(0))[0]);
    }
}
