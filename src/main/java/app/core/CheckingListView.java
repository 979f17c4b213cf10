/*
 * Updates the status text of one row in a list of check steps, where the step number is the row's
 * child position in the root view group. A step shows as running, then as passed or failed.
 */
package app.core;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.booster.R;

/**
 * 检测列表: the rows of the checking_list layout, one per step (its label and its status text).
 */
public class CheckingListView {

    private final ViewGroup rows;

    public CheckingListView(View root) {
        this.rows = (ViewGroup) root;
    }

    private TextView status(int step) {
        return rows.getChildAt(step).findViewById(R.id.check_status);
    }

    public void setChecking(int step) {
        status(step).setText(R.string.check_running);
    }

    public void setResult(int step, boolean success) {
        TextView status = status(step);
        status.setText(success ? R.string.check_pass : R.string.check_fail);
        // Selected marks a failed row, and a later pass clears it again.
        status.setSelected(!success);
    }

    public void markFailed(int step) {
        setResult(step, false);
    }
}
