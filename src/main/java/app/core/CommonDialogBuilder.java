package app.core;

import android.content.Context;

/**
 * What a two-button confirm dialog shows and does; DialogCreator turns it into the dialog.
 * A button whose text is not set is left out.
 */
public class CommonDialogBuilder {
    /** A button's action; the screens' actions may throw (DialogCreator rethrows unchecked). */
    public interface Action {
        void run() throws Exception;
    }

    Context context;
    CharSequence title;
    CharSequence message;
    CharSequence confirmText;
    CharSequence cancelText;
    Action onConfirm;
    Action onCancel;

    public CommonDialogBuilder setContext(Context context) {
        this.context = context;
        return this;
    }

    public CommonDialogBuilder setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    public CommonDialogBuilder setMessage(CharSequence message) {
        this.message = message;
        return this;
    }

    public CommonDialogBuilder setConfirmText(CharSequence confirmText) {
        this.confirmText = confirmText;
        return this;
    }

    public CommonDialogBuilder setCancelText(CharSequence cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    public CommonDialogBuilder setOnConfirmListener(Action onConfirm) {
        this.onConfirm = onConfirm;
        return this;
    }

    public CommonDialogBuilder setOnCancelListener(Action onCancel) {
        this.onCancel = onCancel;
        return this;
    }
}
