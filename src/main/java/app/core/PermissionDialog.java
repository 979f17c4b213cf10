package app.core;

import android.app.Activity;

import com.app.booster.R;

/**
 * Asks the user for the permissions the app is missing; the confirm button runs the listener
 * (request them, or open the app's settings page).
 */
public class PermissionDialog extends CommonDialogBuilder {

    public static PermissionDialog create(Activity activity) {
        PermissionDialog dialog = new PermissionDialog();
        dialog.setContext(activity);
        dialog.setTitle(activity.getString(R.string.permission_dialog_title));
        dialog.setMessage(activity.getString(R.string.permission_dialog_message));
        dialog.setConfirmText(activity.getString(R.string.permission_dialog_confirm));
        dialog.setCancelText(activity.getString(R.string.permission_dialog_cancel));
        return dialog;
    }

    @Override
    public PermissionDialog setOnConfirmListener(Action onConfirm) {
        super.setOnConfirmListener(onConfirm);
        return this;
    }

    public void show() {
        DialogCreator.create(this).show();
    }
}
