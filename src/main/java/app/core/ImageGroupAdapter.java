/*
 * Feeds a ListView-style list with one row per ImageGroup. Each row shows the group's photo count
 * and a strip of cells that is rebuilt on every getView. Each cell holds a Glide thumbnail, a
 * "best" label shown only for the photo marked best, and a tick box. Ticking a box sets the
 * photo's checked flag and then passes the event on to the listener given at construction. Tapping
 * a thumbnail opens the detail screen with the group key and the photo's index within the group.
 */
package app.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.booster.R;
import com.app.booster.ui.similar_image.DetailSimilarImageActivity;
import com.bumptech.glide.Glide;
import com.shoveller.wxclean.view.SmoothCheckBox;

import java.io.File;
import java.util.List;

/** One row per group of similar photos: each photo with its tick box, the best one labelled. */
public class ImageGroupAdapter extends BaseAdapter {
    private final Context context;
    private final List<ImageGroup> groups;
    private final SmoothCheckBox.OnCheckedChangeListener listener;

    public ImageGroupAdapter(Context context, List<ImageGroup> groups, SmoothCheckBox.OnCheckedChangeListener listener) {
        this.context = context;
        this.groups = groups;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public ImageGroup getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they do not stay with a group when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // A recycled row is reused to save inflating a new one; its old cells are cleared below.
        View row = convertView != null ? convertView : inflater.inflate(R.layout.item_similar_group, parent, false);
        ImageGroup group = groups.get(position);
        ((TextView) row.findViewById(R.id.tv_group_count)).setText(
                context.getString(R.string.similar_group_count, group.getImages().size()));
        LinearLayout images = row.findViewById(R.id.ll_images);
        // Removes the cells of the group this recycled row showed before. Without this step, cells
        // would pile up across rebinds.
        images.removeAllViews();
        for (int i = 0; i < group.getImages().size(); i++) {
            SimilarImageItem item = group.getImages().get(i);
            // Cells are inflated fresh each time, so a group of n photos costs n inflations on
            // every getView.
            View cell = inflater.inflate(R.layout.item_similar_image, images, false);
            ImageView image = cell.findViewById(R.id.iv_image);
            Glide.with(context).load(new File(item.getPath())).into(image);
            // A final copy of i for the lambda; the detail screen receives the photo's index
            // within its group, not the row position.
            int index = i;
            image.setOnClickListener(v -> DetailSimilarImageActivity.open(context, DetailSimilarImageActivity.ACTION_SIMILAR_CHANGED, group.getKey(), index,
                    item.getPath(), item.isChecked()));
            cell.findViewById(R.id.tv_best).setVisibility(item.isBest() ? View.VISIBLE : View.GONE);
            SmoothCheckBox checkBox = cell.findViewById(R.id.cb_image);
            // The box is new, so its state is set before any listener is attached and this call
            // cannot trigger one.
            checkBox.setChecked(item.isChecked());
            checkBox.setOnCheckedChangeListener((box, checked) -> {
                item.setChecked(checked);
                // listener is called without a null check, so the adapter must be built with a
                // listener that is not null.
                listener.onCheckedChanged(box, checked);
            });
            images.addView(cell);
        }
        return row;
    }
}
