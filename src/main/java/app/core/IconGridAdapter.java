/*
 * Shows a list of drawables in a RecyclerView as fixed-size square ImageViews, one cell per list
 * entry, in list order.
 */
package app.core;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.booster.R;

import java.util.List;

/** The icons of the apps the antivirus scan looks at. */
public class IconGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    /**
     * The caller's list is kept by reference, not copied, so a change to it appears only after the
     * caller notifies the adapter.
     */
    private final List<Drawable> icons;

    public IconGridAdapter(Context context, List<Drawable> icons) {
        this.context = context;
        this.icons = icons;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each cell is built in code rather than inflated, with both width and height set to the
        // antivirus_icon_size dimension in pixels.
        int size = context.getResources().getDimensionPixelSize(R.dimen.antivirus_icon_size);
        ImageView view = new ImageView(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(size, size));
        // This is an empty anonymous subclass, because the holder needs no fields;
        // onBindViewHolder casts itemView back to the ImageView created here.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((ImageView) holder.itemView).setImageDrawable(icons.get(position));
    }

    @Override
    public int getItemCount() {
        return icons.size();
    }
}
