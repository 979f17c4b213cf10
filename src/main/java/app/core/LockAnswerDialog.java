/*
 * Shows a dialog built from the lock_app_answer_dialog layout, with cancel, OK and close buttons
 * and a check box. Callers attach click handlers through the setters and read the check box's
 * state through getCheckBox. The constructor looks up all views right after setContentView, so the
 * setters work before the dialog is shown.
 */
package app.core;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatDialog;

import com.app.booster.R;
import com.google.android.material.button.MaterialButton;

public class LockAnswerDialog extends AppCompatDialog {

    private final Button cancelButton;
    private final MaterialButton okButton;
    private Context context;
    private final ImageView closeButton;
    private final CheckBox checkBox;

    public LockAnswerDialog(Context context) {
        super(context);
        setContentView(R.layout.lock_app_answer_dialog);
        cancelButton = findViewById(R.id.btn_cancel);
        okButton = findViewById(R.id.btn_ok);
        this.context = context;
        closeButton = findViewById(R.id.iv_close);
        checkBox = findViewById(R.id.cb_box);
    }

    public CheckBox getCheckBox() {
        return checkBox;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clearing the decor view's background colour means only the layout's own drawing is
        // visible, not a default window background behind it.
        getWindow().getDecorView().setBackgroundColor(getContext().getResources().getColor(R.color.transparent));
    }

    public void setCancelListener(View.OnClickListener listener) {
        // A null listener is ignored rather than clearing an existing handler, so these setters
        // can't remove a handler once it is set.
        if (listener != null)
            cancelButton.setOnClickListener(listener);
    }

    public void setCloseListener(View.OnClickListener listener) {
        if (listener != null)
            closeButton.setOnClickListener(listener);
    }

    public void setOkListener(View.OnClickListener listener) {
        if (listener != null)
            okButton.setOnClickListener(listener);
    }
}
