/*
 * Keeps its own copy of the rows and binds each WifiDevice into a name line and an address line.
 * Rows appear in exactly the order given to setData and addItem, with no sorting here. Ad rows,
 * the local device and other devices each get a different name text.
 */
package app.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.booster.R;

import java.util.ArrayList;
import java.util.List;

/**
 * LAN 设备列表: this device first, then the neighbours, each with its IP and MAC (a native ad row shows its text).
 */
public class WifiDeviceAdapter extends RecyclerView.Adapter<WifiDeviceAdapter.Holder> {

    private final Context context;
    private final List<WifiDevice> data = new ArrayList<>();

    public WifiDeviceAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<WifiDevice> devices) {
        data.clear();
        data.addAll(devices);
        notifyDataSetChanged();
    }

    public WifiDevice getItem(int position) {
        return data.get(position);
    }

    public void addItem(int position, WifiDevice device) {
        data.add(position, device);
        // Notifying only the inserted position lets RecyclerView animate one new row instead of
        // rebinding them all. position must lie between 0 and the current size.
        notifyItemInserted(position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_wifi_device, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        WifiDevice device = data.get(position);
        if (device.getNativeAd() != null) {
            holder.name.setText(device.getNativeAd().getDescription());
            holder.address.setText("");
            // Returns early so an ad row never shows device text. The address line is cleared
            // because the holder may be recycled from a device row.
            return;
        }
        holder.name.setText(device.isLocalDevice()
                ? context.getString(R.string.device_me) + " (" + device.getManufacturer() + " " + device.getModel() + ")"
                : context.getString(R.string.device_other));
        holder.address.setText(device.getIp() + "  " + device.getMac());
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView address;

        Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.device_name);
            address = itemView.findViewById(R.id.device_address);
        }
    }
}
