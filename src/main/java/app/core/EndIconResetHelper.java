/*
 * End-icon helper for a TextInputLayout whose only behaviour is to strip the end icon's click
 * listener, drawable and content description.
 */
package app.core;

import androidx.annotation.NonNull;

import com.google.android.material.textfield.TextInputLayout;

public class EndIconResetHelper extends BaseEndIconHelper {
    public EndIconResetHelper(@NonNull TextInputLayout textInputLayout) {
        super(textInputLayout);
    }

    @Override
    public void clearEndIcon() {
        this.textInputLayout.setEndIconOnClickListener(null);
        this.textInputLayout.setEndIconDrawable(null);
        this.textInputLayout.setEndIconContentDescription(null);
    }
}
