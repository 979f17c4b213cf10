/*
 * Binds a caller-owned list of WifiItem rows and reports taps through an optional
 * OnItemClickListener. The list is held by reference, not copied, so the caller changes it and
 * must notify the adapter itself.
 */
package app.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.booster.R;

import java.util.List;

/** The home screen's list of nearby Wi-Fi networks: name, lock mark for secured ones, signal level. */
public class WifiListAdapter extends RecyclerView.Adapter<WifiListAdapter.Holder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position, Object data);
    }

    private final Context context;
    private final List<WifiItem> items;
    private OnItemClickListener listener;

    public WifiListAdapter(Context context, List<WifiItem> items) {
        this.context = context;
        this.items = items;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_wifi, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        WifiItem item = items.get(position);
        holder.name.setText(item.getSsid());
        holder.level.setText(item.getLevel());
        // The lock is hidden only for networks that WifiUtils classifies as open, which includes
        // items whose capabilities are null or name no known cipher.
        boolean open = WifiUtils.getCipherType(item.getCapabilities()) == WifiUtils.CipherType.WIFICIPHER_NOPASS;
        holder.lock.setVisibility(open ? View.GONE : View.VISIBLE);
        // A new click listener is set on every bind, so it always refers to the item now shown in
        // this recycled view.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                // The position is read at click time. If the list has changed since binding, it
                // may differ from the bound item's index or be NO_POSITION, while the item is the
                // one captured at bind.
                listener.onItemClick(v, holder.getAdapterPosition(), item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView level;
        final ImageView lock;

        Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_wifi_name);
            level = itemView.findViewById(R.id.tv_wifi_level);
            lock = itemView.findViewById(R.id.iv_wifi_lock);
        }
    }
}
