/*
 * Shows photos grouped by time in a RecyclerView by flattening the groups into one list, where
 * each non-empty group's header object is followed by its photos. Each element's class then
 * decides its view type and how it is bound. The adapter keeps both the flattened items and the
 * original groups: items drive positions and binding, while groups are searched so a clicked
 * photo's whole group can be handed to the listener. A check change is written into the PhotoBean
 * before the listener hears of it.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.shoveller.wxclean.R;
import com.shoveller.wxclean.bean.PhotoBean;
import com.shoveller.wxclean.bean.TimeListBean;
import com.shoveller.wxclean.view.SmoothCheckBox;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PhotoTimelineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_TIME = 10001;
    public static final int TYPE_PHOTO = 10002;
    private OnPhotoActionListener listener;
    /**
     * Mixed list of TimeListBean headers and PhotoBean entries, and positions passed to the
     * listener index this list, headers included. For groups A{p1,p2} and B{p3} it is
     * [A,p1,p2,B,p3], so p3 sits at position 4.
     */
    private List<Object> items;
    /**
     * Source groups kept for getGroupPhotos and replaced by setData.
     */
    private List<TimeListBean> timeGroups;

    // Each non-empty group becomes its header followed by its photos
    private List<Object> flatten(List<TimeListBean> groups) {
        List<Object> out = new ArrayList<>();
        if (groups == null || groups.isEmpty()) {
            return out;
        }
        for (TimeListBean group : groups) {
            ArrayList<PhotoBean> children = group.getPhotos();
            if (children != null && !children.isEmpty()) {
                out.add(group);
                out.addAll(group.getPhotos());
            }
        }
        return out;
    }

    public interface OnPhotoActionListener {
        void onPhotoChecked(SmoothCheckBox smoothCheckBox, PhotoBean photoBean, int position);

        void onPhotoClick(View view, ArrayList<PhotoBean> photos, int position);
    }

    public boolean isTimeItem(int position) {
        // Headers are told apart from photos by class alone, so anything that is not a
        // TimeListBean is treated as a photo.
        return this.items.get(position) instanceof TimeListBean;
    }

    public static class TimeViewHolder extends RecyclerView.ViewHolder {
        private TextView timeText;

        public TimeViewHolder(@NonNull View itemView) {
            super(itemView);
            this.timeText = itemView.findViewById(R.id.tv_time);
        }
    }

    public static class PhotoViewHolder extends RecyclerView.ViewHolder {
        private final SmoothCheckBox checkBox;
        private final ImageView photoView;

        public PhotoViewHolder(@NonNull View itemView) {
            super(itemView);
            this.checkBox = itemView.findViewById(R.id.iv_check);
            this.photoView = itemView.findViewById(R.id.iv_pic);
        }
    }

    public PhotoTimelineAdapter() {
        // Kept mutable because setData clears and refills it in place; flatten also returns a new
        // ArrayList for the same reason.
        this.items = new ArrayList();
        this.timeGroups = Collections.emptyList();
    }

    public PhotoTimelineAdapter(List<TimeListBean> timeGroups) {
        this.items = flatten(timeGroups);
        this.timeGroups = timeGroups;
    }

    public void setData(List<TimeListBean> timeGroups) {
        // items is emptied and refilled rather than replaced, and then the whole list is redrawn.
        // The new groups are stored afterwards for later lookups.
        this.items.clear();
        this.items.addAll(flatten(timeGroups));
        notifyDataSetChanged();
        this.timeGroups = timeGroups;
    }

    /**
     * Scans the groups in order for the first one whose photos include one equal to targetPhoto,
     * and returns the list getPhotos gave for that group. An unmatched or null photo yields a new
     * empty list.
     */
    public ArrayList<PhotoBean> getGroupPhotos(PhotoBean targetPhoto) {
        if (this.timeGroups != null) {
            for (TimeListBean group : this.timeGroups) {
                ArrayList<PhotoBean> children = group.getPhotos();
                if (children != null && !children.isEmpty()) {
                    for (PhotoBean photo : children) {
                        if (photo != null && photo.equals(targetPhoto)) {
                            return children;
                        }
                    }
                }
            }
        }
        return new ArrayList<>();
    }

    @Override
    public int getItemViewType(int position) {
        return isTimeItem(position) ? TYPE_TIME : TYPE_PHOTO;
    }

    public void setListener(OnPhotoActionListener listener) {
        this.listener = listener;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (TYPE_TIME == viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wx_time, parent, false);
            return new TimeViewHolder(itemView);
        }
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wx_pic, parent, false);
        return new PhotoViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        Object item = this.items.get(position);
        // The holder's class, chosen in onCreateViewHolder from getItemViewType, decides how item
        // is cast.
        if (holder instanceof TimeViewHolder) {
            bindTime((TimeViewHolder) holder, (TimeListBean) item, position);
        } else if (holder instanceof PhotoViewHolder) {
            bindPhoto((PhotoViewHolder) holder, (PhotoBean) item, position);
        }
    }

    @Override
    public int getItemCount() {
        return this.items == null ? 0 : this.items.size();
    }

    private void bindPhoto(final PhotoViewHolder holder, final PhotoBean photoBean, final int position) {
        // Removing the old listener first stops setChecked on a recycled holder from firing the
        // callback bound to its previous photo.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(photoBean.isChecked());
        holder.checkBox.setOnCheckedChangeListener(new SmoothCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SmoothCheckBox smoothCheckBox, boolean isChecked) {
                // The bean is updated before the listener runs, so the listener already sees the
                // new checked state.
                photoBean.setChecked(isChecked);
                if (PhotoTimelineAdapter.this.listener != null) {
                    PhotoTimelineAdapter.this.listener.onPhotoChecked(smoothCheckBox, photoBean, position);
                }
            }
        });
        // Loads through the application context, centre-cropped, showing a placeholder while
        // loading and an error image on failure.
        Glide.with(holder.itemView.getContext().getApplicationContext()).asBitmap().load(photoBean.getPath()).centerCrop().placeholder(R.mipmap.ic_wxclean_placeholder).error(R.mipmap.ic_error_photo).into(holder.photoView);
        holder.photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PhotoTimelineAdapter.this.listener != null) {
                    // The click passes the clicked photo's whole group, while position is still
                    // its index in the flattened list, not its index within that group.
                    ArrayList<PhotoBean> groupList = PhotoTimelineAdapter.this.getGroupPhotos(photoBean);
                    PhotoTimelineAdapter.this.listener.onPhotoClick(v, groupList, position);
                }
            }
        });
    }

    private void bindTime(final TimeViewHolder holder, final TimeListBean timeListBean, int position) {
        // The header text is the group's time formatted through TimeFormat.
        holder.timeText.setText(TimeFormat.format(timeListBean.getTime()));
    }
}
