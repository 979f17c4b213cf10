/*
 * A dialog built from the dialog_confirm layout, with its three buttons wired by setters. The
 * negative and positive setters wrap the given listener so the dialog closes after it runs, while
 * the neutral button only runs its listener.
 */
package app.core;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.app.booster.R;

/**
 * A dialog with a message, a negative and a positive button, and a neutral (close) button;
 * the negative and positive buttons close it after their listener ran.
 */
public class ConfirmDialog extends Dialog {
    private final TextView messageView;
    private final Button neutralButton;
    private final Button negativeButton;
    private final Button positiveButton;

    public ConfirmDialog(Context context) {
        // The content view must be set before the findViewById calls, or they would find nothing.
        super(context);
        setContentView(R.layout.dialog_confirm);
        messageView = findViewById(R.id.confirm_dialog_message);
        neutralButton = findViewById(R.id.confirm_dialog_neutral);
        negativeButton = findViewById(R.id.confirm_dialog_negative);
        positiveButton = findViewById(R.id.confirm_dialog_positive);
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
    }

    public void setNeutralButton(CharSequence text, View.OnClickListener listener) {
        // A null text keeps the layout's own label.
        if (text != null) {
            neutralButton.setText(text);
        }
        neutralButton.setOnClickListener(listener);
    }

    public void setNegativeButton(int textId, View.OnClickListener listener) {
        bind(negativeButton, textId, listener);
    }

    public void setPositiveButton(int textId, View.OnClickListener listener) {
        bind(positiveButton, textId, listener);
    }

    private void bind(Button button, int textId, View.OnClickListener listener) {
        button.setText(textId);
        button.setOnClickListener(v -> {
            // The listener is called without a null check, so a listener must be given.
            listener.onClick(v);
            dismiss();
        });
    }
}
