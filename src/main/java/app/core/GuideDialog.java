/*
 * Shows the dialog_guide layout with a confirm button and a cancel button. Each button first
 * dismisses the dialog and then tells the callback, if one is set, which button was pressed.
 */
package app.core;

import android.app.Dialog;
import android.content.Context;

import com.app.booster.R;

/**
 * Asks, after the auto-start settings, whether the user turned the switch on.
 */
public class GuideDialog extends Dialog {

    public interface Callback {
        void onConfirm();

        void onCancel();
    }

    /**
     * Null until setCallback is called; a click before that only dismisses the dialog.
     */
    private Callback callback;

    public GuideDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_guide);
        findViewById(R.id.guide_dialog_confirm).setOnClickListener(v -> {
            dismiss();
            if (callback != null) callback.onConfirm();
        });
        findViewById(R.id.guide_dialog_cancel).setOnClickListener(v -> {
            dismiss();
            if (callback != null) callback.onCancel();
        });
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }
}
