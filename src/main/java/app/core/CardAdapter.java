/*
 * Feeds CardItems to a list as rows inflated from item_result_card, filling in the title and
 * description and passing a tap to the CardActionListener along with the item and its position.
 * The adapter keeps the list it was given rather than a copy, so remove changes the caller's list
 * too. After release, taps do nothing, and attachListView tells the CardLayout that the list is
 * ready.
 */
package app.core;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.app.booster.R;
import com.app.booster.ui.similar_image.similartool.CardLayout;

import java.util.List;

/** The cards of a result page's CardLayout; a tap on a card goes to the listener. */
public class CardAdapter extends BaseAdapter {
    private final Activity activity;
    private final List<CardItem> items;
    private final CardLayout cardLayout;
    private CardActionListener listener;

    public CardAdapter(Activity activity, List<CardItem> items, CardActionListener listener, CardLayout cardLayout) {
        this.activity = activity;
        this.items = items;
        this.listener = listener;
        this.cardLayout = cardLayout;
    }

    public List<CardItem> getItems() {
        return items;
    }

    /**
     * Removes the first equal item, if there is one, and redraws every row.
     */
    public void remove(CardItem item) {
        items.remove(item);
        notifyDataSetChanged();
    }

    /**
     * After this, rows still show but ignore taps, and the adapter holds no reference to the
     * listener.
     */
    public void release() {
        listener = null;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    /**
     * Only an index inside the list causes a redraw, and then of every row; index 5 in a list of 5
     * items does nothing.
     */
    public void refreshItem(int index) {
        if (index >= 0 && index < items.size()) {
            notifyDataSetChanged();
        }
    }

    public void attachListView(ListView listView) {
        cardLayout.onListReady();
    }

    public void setUserScrolled(boolean userScrolled) {
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public CardItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes when an item before it is removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; its texts and click handler are replaced below, so
        // nothing from its former item stays.
        View view = convertView != null ? convertView
                : LayoutInflater.from(activity).inflate(R.layout.item_result_card, parent, false);
        CardItem item = items.get(position);
        ((TextView) view.findViewById(R.id.tv_card_title)).setText(item.title);
        ((TextView) view.findViewById(R.id.tv_card_desc)).setText(item.description);
        // The listener field is read when the tap happens, not when the row is bound, so a release
        // after binding still stops the tap.
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onCardClicked(item, position);
            }
        });
        return view;
    }
}
