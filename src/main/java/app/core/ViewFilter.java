/*
 * Lets callers decide, for each view, whether it may be deleted or selected.
 */
package app.core;

import android.view.View;

public interface ViewFilter {
    boolean isDeletable(View view);
    boolean isSelectable(View view);
}
