package app.core;

import androidx.annotation.NonNull;

import com.google.android.material.textfield.TextInputLayout;

/**
 * The end icon behaviour of a TextInputLayout (EndIconResetHelper's base; Material's own is
 * package-private).
 */
public abstract class BaseEndIconHelper {
    protected final TextInputLayout textInputLayout;

    protected BaseEndIconHelper(@NonNull TextInputLayout textInputLayout) {
        this.textInputLayout = textInputLayout;
    }

    public abstract void clearEndIcon();
}
