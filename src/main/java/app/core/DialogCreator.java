package app.core;

import androidx.appcompat.app.AlertDialog;

/**
 * Builds the dialog that a CommonDialogBuilder describes: the confirm button runs its confirm action,
 * the cancel button its cancel action; either button closes the dialog.
 */
public class DialogCreator {

    public static AlertDialog create(CommonDialogBuilder builder) {
        AppDialogBuilder dialogBuilder = new AppDialogBuilder(builder.context);
        if (builder.title != null) {
            dialogBuilder.setTitle(builder.title);
        }
        if (builder.message != null) {
            dialogBuilder.setMessage(builder.message);
        }
        if (builder.confirmText != null) {
            dialogBuilder.setPositiveButton(builder.confirmText, (d, which) -> run(builder.onConfirm));
        }
        if (builder.cancelText != null) {
            dialogBuilder.setNegativeButton(builder.cancelText, (d, which) -> run(builder.onCancel));
        }
        return dialogBuilder.create();
    }

    private static void run(CommonDialogBuilder.Action action) {
        if (action != null) {
            try {
                action.run();
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
