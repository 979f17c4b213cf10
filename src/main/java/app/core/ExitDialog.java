/*
 * Shows dialog_exit when the dialog is first displayed and sends its two choices to the one
 * listener the caller sets.
 */
package app.core;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import com.app.booster.R;

/** Asks whether to leave: "leave" calls close(), "go on" calls onCancel(). */
public class ExitDialog extends Dialog {

    public interface OnActionListener {
        void close();

        void onCancel();
    }

    /**
     * May stay null. The buttons then only close the dialog.
     */
    private OnActionListener listener;

    public ExitDialog(Activity activity) {
        super(activity);
    }

    public void setOnActionListener(OnActionListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_exit);
        findViewById(R.id.tv_exit_leave).setOnClickListener(v -> {
            // Dismisses before calling back, so a listener that finishes the activity does so with
            // the dialog already gone.
            dismiss();
            if (listener != null) {
                listener.close();
            }
        });
        findViewById(R.id.tv_exit_go_on).setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onCancel();
            }
        });
    }
}
