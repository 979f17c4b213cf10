/*
 * Puts an equal gap on all four sides of every item in the grid.
 */
package app.core;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.booster.R;

/** An even gap around each photo of the recovery grid. */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        // Every item gets the same dimension on each side, so two neighbouring items end up two
        // spaces apart while the grid's outer edges get one.
        int space = view.getResources().getDimensionPixelSize(R.dimen.image_grid_space);
        outRect.set(space, space, space, space);
    }
}
