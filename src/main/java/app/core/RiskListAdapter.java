/*
 * Binds a caller-owned list of RiskItem to rows showing the item name and a state icon. The list
 * is kept without copying, so the scan can flip flags on the same items and then notify the
 * adapter to redraw.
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

/** Lists antivirus items with their state: waiting, safe, or risky. */
public class RiskListAdapter extends RecyclerView.Adapter<RiskListAdapter.Holder> {
    private final Context context;
    private final List<RiskItem> items;

    public RiskListAdapter(Context context, List<RiskItem> items) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to its parent itself.
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_risk, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        RiskItem item = items.get(position);
        holder.name.setText(item.name);
        // Not yet checked shows pending; checked and selected shows risky; checked but not
        // selected shows safe.
        holder.state.setImageResource(!item.isChecked ? R.drawable.ic_risk_pending
                : item.isSelected ? R.drawable.ic_risk_found : R.drawable.ic_risk_safe);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        /**
         * Views are looked up once per holder and reused on each bind.
         */
        final TextView name;
        final ImageView state;

        Holder(View view) {
            super(view);
            name = view.findViewById(R.id.tv_risk_name);
            state = view.findViewById(R.id.iv_risk_state);
        }
    }
}
