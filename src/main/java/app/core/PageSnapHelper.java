/*
 * Page-at-a-time snapping that reports the target position chosen for each fling to an optional
 * listener.
 */
package app.core;

import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

public class PageSnapHelper extends PagerSnapHelper {

	public interface PageChangeListener{
		void onPageChanged(int position);
	}

	private PageChangeListener listener;

	/**
	 * The listener receives the index the parent chose, which may be RecyclerView.NO_POSITION,
	 * before the snap scroll runs.
	 */
	@Override public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
		int index = super.findTargetSnapPosition(layoutManager, velocityX, velocityY);
		if (null!=listener){
			listener.onPageChanged(index);
		}
		return index;
	}

	public void setOnPageChangeListener(PageChangeListener listener){
		this.listener = listener;
	}
}
