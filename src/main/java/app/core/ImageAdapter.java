/*
 * Shows image items in a grid, each with a thumbnail loaded by Glide and a tick box. The ticked
 * items are mirrored in a LiveData set. Each change publishes a new set instead of changing the
 * old one, so observers see every update. submitList rebuilds the set from the items' own checked
 * flags, and clearSelection unticks every item and empties the set. Tapping a thumbnail opens the
 * detail screen with the item's position, path and tick state. Ticking a box updates the item,
 * then the set, then the optional listener.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.app.booster.R;
import com.app.booster.ui.imageRecovery.PictureBackupActivity;
import com.app.booster.ui.similar_image.DetailSimilarImageActivity;
import com.bumptech.glide.Glide;
import com.shoveller.wxclean.view.SmoothCheckBox;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/** The grid of photos found on storage; ticked photos make up the selection that is backed up. */
public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.Holder> {

    public interface OnItemCheckedListener {
        void onItemChecked(boolean isSelected);
    }

    private final String launchSource;
    private final List<ImageItem> items = new ArrayList<>();
    /**
     * Starts as an empty set, so getValue is not null before the first submitList; the tick
     * handler depends on this when it copies the set.
     */
    private final MutableLiveData<HashSet<ImageItem>> selected = new MutableLiveData<>(new HashSet<>());
    private OnItemCheckedListener listener;

    public ImageAdapter(String launchSource) {
        this.launchSource = launchSource;
    }

    public void setOnItemCheckedListener(OnItemCheckedListener listener) {
        this.listener = listener;
    }

    public MutableLiveData<HashSet<ImageItem>> getSelectedLiveData() {
        return selected;
    }

    public void submitList(List<ImageItem> list) {
        items.clear();
        items.addAll(list);
        // The selection is rebuilt from the new items' flags rather than kept from before, so a
        // ticked item that left the list also leaves the set.
        HashSet<ImageItem> picked = new HashSet<>();
        for (ImageItem item : items) {
            if (item.isChecked()) {
                picked.add(item);
            }
        }
        selected.setValue(picked);
        notifyDataSetChanged();
    }

    public void clearSelection() {
        for (ImageItem item : items) {
            item.setChecked(false);
        }
        // A new empty set is published, not the old one cleared, so observers are notified.
        selected.setValue(new HashSet<>());
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_backup_image, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        ImageItem item = items.get(position);
        // Glide is bound to the holder's view, and loading into the same ImageView replaces the
        // request left over from the item this recycled holder showed before.
        Glide.with(holder.image).load(new File(item.path)).into(holder.image);
        // position is the one captured at bind time, so it goes stale if the list changes without
        // a rebind.
        holder.image.setOnClickListener(v -> DetailSimilarImageActivity.open(v.getContext(),
                PictureBackupActivity.IMAGE_PREVIEW_ACTION, launchSource, position, item.path, item.isChecked()));
        // The old listener is detached first, so setting the box for this item cannot reach the
        // listener left from the item this recycled holder showed before and change that item's
        // tick.
        holder.check.setOnCheckedChangeListener(null);
        holder.check.setChecked(item.isChecked());
        holder.check.setOnCheckedChangeListener((box, checked) -> {
            item.setChecked(checked);
            // Copies the current set before changing it, so setValue receives a new object and
            // observers never hold a set that changes under them.
            HashSet<ImageItem> picked = new HashSet<>(selected.getValue());
            if (checked) {
                picked.add(item);
            } else {
                picked.remove(item);
            }
            selected.setValue(picked);
            if (listener != null) {
                listener.onItemChecked(checked);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final SmoothCheckBox check;

        Holder(View view) {
            super(view);
            image = view.findViewById(R.id.iv_image);
            check = view.findViewById(R.id.cb_image);
        }
    }
}
