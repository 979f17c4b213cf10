/*
 * Inflates dialog_feedback when the dialog is created. Cancel just closes the dialog, and send
 * shares the typed note as plain text.
 */
package app.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.app.booster.R;

/** The drawer's feedback: the user writes a note and sends it through an app of their choice. */
public class FeedbackDialog extends Dialog {
    private final Activity activity;

    public FeedbackDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_feedback);
        EditText input = findViewById(R.id.et_feedback);
        findViewById(R.id.tv_feedback_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_feedback_send).setOnClickListener(v -> {
            // Trimmed first, so a note of only spaces counts as empty: the field shows an error
            // and the dialog stays open.
            String text = input.getText().toString().trim();
            if (TextUtils.isEmpty(text)) {
                input.setError(activity.getString(R.string.feedback_empty));
                return;
            }
            Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
            // The chooser lets the user pick any app that handles ACTION_SEND. The dialog closes
            // only after the intent has started.
            activity.startActivity(Intent.createChooser(send, activity.getString(R.string.feedback_title)));
            dismiss();
        });
    }
}
