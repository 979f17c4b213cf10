/*
 * Builds the dialog from dialog_edit_name and keeps its views, so callers fill in only the parts
 * they need through the setters. Each setter for an optional part also makes that part visible.
 * getInputText reads what the user typed once setupInput has shown the field.
 */
package app.core;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.booster.R;

/**
 * 通用对话框: a title with an icon, a message or a text input, an optional check box and two buttons
 * (renaming a LAN device, the mobile data warning).
 */
public class EditNameDialog extends Dialog {

    private final TextView titleView;
    private final ImageView iconView;
    private final TextView messageView;
    private final EditText inputView;
    private final CheckBox checkBox;
    private final Button negativeButton;
    private final Button positiveButton;

    public EditNameDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_edit_name);
        titleView = findViewById(R.id.dialog_title);
        iconView = findViewById(R.id.dialog_icon);
        messageView = findViewById(R.id.dialog_message);
        inputView = findViewById(R.id.dialog_input);
        checkBox = findViewById(R.id.dialog_check);
        negativeButton = findViewById(R.id.dialog_negative);
        positiveButton = findViewById(R.id.dialog_positive);
    }

    /**
     * Puts the text in the layout's own title view, not in the window title that Dialog.setTitle
     * would set.
     */
    @Override
    public void setTitle(int titleId) {
        titleView.setText(titleId);
    }

    public void setIconResource(int resId) {
        iconView.setImageResource(resId);
        iconView.setVisibility(View.VISIBLE);
    }

    public void setMessage(String message) {
        messageView.setText(message);
        messageView.setVisibility(View.VISIBLE);
    }

    public void setupInput() {
        inputView.setVisibility(View.VISIBLE);
    }

    /**
     * Reads the field whether or not setupInput has shown it.
     */
    public String getInputText() {
        return inputView.getText().toString();
    }

    /**
     * setChecked runs before the new listener is attached, so the starting value is not reported
     * to that listener.
     */
    public void setCheckBox(int textId, boolean checked, CompoundButton.OnCheckedChangeListener listener) {
        checkBox.setText(textId);
        checkBox.setChecked(checked);
        checkBox.setOnCheckedChangeListener(listener);
        checkBox.setVisibility(View.VISIBLE);
    }

    /**
     * The buttons do not close the dialog on their own. A listener that should close it must call
     * dismiss().
     */
    public void setNegativeButton(String text, View.OnClickListener listener) {
        negativeButton.setText(text);
        negativeButton.setOnClickListener(listener);
    }

    public void setPositiveButton(String text, View.OnClickListener listener) {
        positiveButton.setText(text);
        positiveButton.setOnClickListener(listener);
    }
}
