/*
 * Shows the devices handed over in the launching intent as a list, with a header row reporting how
 * long ago the last scan ran and a count of devices. onCreate copies the parcelable list from the
 * intent extras into the shared devices list, which the inner adapter reads for every row. Tapping
 * a row opens a rename dialog; a saved name goes to DeviceClassifier and the adapter is refreshed
 * so getView reads it back. Because the header occupies list position 0, click positions are one
 * ahead of indices into devices.
 */
package com.app.booster.ui.wifi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.app.booster.R;
import com.app.booster.app.BoostApplication;
import com.app.booster.base.BaseActivity;
import com.app.booster.ui.wifi.check.Device;

import app.core.DeviceClassifier;
import app.core.EditNameDialog;
import app.core.NetworkUtils;
import app.core.StringCipher;

import java.util.ArrayList;
import java.util.List;

public class DeviceListActivity extends BaseActivity {
    private ListView deviceListView;

    private TextView lastScanTimeView, numberView;

    private DeviceAdapter deviceAdapter;

    /**
     * Backing data shared by onCreate, the click handler and DeviceAdapter; it is filled once from
     * the intent and not changed afterwards.
     */
    private List<Device> devices = new ArrayList<>();

    private  View headerView;

    public void onCreate(Bundle b) {
        super.onCreate(b);
        setContentView(R.layout.wifi_check_dev_list);
        String title = StringCipher.decode("");
        // The title starts as a decoded constant and is replaced by the current Wi-Fi name only
        // while Wi-Fi is connected.
        if (NetworkUtils.isWifiConnected(BoostApplication.getInstance())) {
            title = NetworkUtils.getWifiName(BoostApplication.getInstance());
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(title);

        toolbar.setNavigationIcon(R.drawable.back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        deviceListView = findViewById(R.id.devs);
        headerView =  getLayoutInflater().inflate(R.layout.list_header_view, null);
        lastScanTimeView = headerView.findViewById(R.id.last_scan_time);
        // The header is added as non-selectable, so tapping it does not reach the item click
        // listener, but it still takes position 0 and shifts every row down by one.
        deviceListView.addHeaderView(headerView, null,false);
        // Stays 0 when there is no intent or no extras, which later selects the never-detected
        // text.
        long lastScanTime = 0;
        Intent i = getIntent();
        if (i != null) {
            Bundle bun = i.getExtras();
            if (bun != null) {
                ArrayList al = bun.getParcelableArrayList(StringCipher.decode(""));
                if (al != null) {
                    devices.addAll(al);
                }
                // The adapter and the device count are only set up when extras are present.
                deviceAdapter = new DeviceAdapter(this);
                deviceListView.setAdapter(deviceAdapter);
                numberView =  findViewById(R.id.number);
                int num = devices.size();
                numberView.setText(num + " ");

                lastScanTime = bun.getLong(StringCipher.decode(""));
            }
        }
        deviceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                final EditNameDialog editNameDialog  = new EditNameDialog(DeviceListActivity.this);
                editNameDialog.setTitle(R.string.change_device_name);
                editNameDialog.setIconResource(R.drawable.edit_device);
                editNameDialog.setupInput();
                editNameDialog.setNegativeButton(getResources().getString(R.string.call_cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (editNameDialog != null) {
                            editNameDialog.dismiss();
                        }
                    }
                });
                editNameDialog.setPositiveButton(getResources().getString(R.string.call_save), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Nothing is saved when the input is blank after trimming; the untrimmed
                        // text is what gets stored.
                        if (!TextUtils.isEmpty(editNameDialog.getInputText().trim())) {
                            showToast(BoostApplication.getInstance().getResources().getString(R.string.whothat_sucess));
                            // The list has a header view, so item positions are shifted by one
                            DeviceClassifier.saveDeviceName(devices.get(position - 1).id, editNameDialog.getInputText());
                            // Rebinding makes getView ask DeviceClassifier for the row name again,
                            // which picks up the new name.
                            deviceAdapter.notifyDataSetChanged();
                        }
                        // The dialog closes on every save tap, whether or not a name was stored.
                        if (editNameDialog != null) {
                            editNameDialog.dismiss();
                        }
                    }
                });
                editNameDialog.show();
            }
        });
        String scanTimeFormat = getString(R.string.last_wifi_scan_time);

        long sinceLastScan = System.currentTimeMillis() - lastScanTime;
        // Whole minutes since the last scan, truncated by integer division: 90,000 ms gives 1,
        // which shows the just-now text, while 150,000 ms gives 2 and shows the formatted scan
        // time. A lastScanTime of 0 makes the gap so large that the branch below reaches the
        // never-detected text.
        long min = sinceLastScan / (1000 * 60);
        if (min > 1) {
            if (lastScanTime <= 0) {
                lastScanTimeView.setText(R.string.device_list_never_detected);
            } else {
                lastScanTimeView.setText(String.format(scanTimeFormat, DateFormat.format(StringCipher.decode(""), lastScanTime)));
            }
        } else {
            lastScanTimeView.setText(R.string.just_a_little_time);
        }
    }

    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Holds a row's child views, stored as the row's tag, so recycled rows skip the findViewById
     * lookups.
     */
    private class ViewHolder {
        private TextView ipView;

        private TextView nameView;

        private ImageView iconView;

    }

    private class DeviceAdapter extends BaseAdapter {
        private Context context;

        public DeviceAdapter(Context context) {
            this.context = context;
        }

        /**
         * Positions here index devices directly; the ListView handles the header offset when it
         * asks the adapter.
         */
        public int getCount() {
            return devices.size();
        }

        public Object getItem(int position) {
            return devices.get(position);
        }

        public long getItemId(int i) {
            return i;
        }

        /**
         * Reuses the convert view and its holder when given one, otherwise inflates a row and
         * attaches a new holder, then binds name, IP and icon for position i.
         */
        public View getView(int i, View v, ViewGroup vg) {
            View view = v;
            ViewHolder vh = null;
            LayoutInflater li = LayoutInflater.from(context);
            if (v == null) {
                vh = new ViewHolder();
                view = li.inflate(R.layout.wifi_check_dev_item, vg, false);
                vh.ipView = view.findViewById(R.id.ip);
                vh.nameView = view.findViewById(R.id.name);
                vh.iconView = view.findViewById(R.id.icon);
                view.setTag(vh);
            } else {
                vh = (ViewHolder) view.getTag();
            }
            Object[] info = DeviceClassifier.getDeviceInfo(devices.get(i));
            // The name is only set when getDeviceInfo returns an array, whose first element is
            // read as the name string.
            if (info != null) {
                String name = (String) info[0];
                vh.nameView.setText(name);
            }
            vh.ipView.setText(devices.get(i).ip);
            // The icon comes in two steps: the device is classified into an int model, which is
            // then mapped to a drawable resource.
            int model = DeviceClassifier.classifyDevice(devices.get(i));
            int icon = DeviceClassifier.getDeviceIcon(model);
            vh.iconView.setImageResource(icon);
            return view;
        }
    }

    /**
     * Shows message in a custom centered toast layout for a short duration; the message is parsed
     * as HTML, so markup in it is rendered.
     */
    public void showToast(String message){
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.fileencrypt_images_encrypted_toast,(ViewGroup)findViewById(R.id.layout_root));
        TextView textView=layout.findViewById(R.id.textView);
        textView.setText(Html.fromHtml(message));
        final Toast toast=new Toast(this);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
