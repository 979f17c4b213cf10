/*
 * Declares a single startup hook that receives an application Context and InitOptions.
 */
package app.core;

import android.content.Context;

import androidx.annotation.NonNull;

public interface Initializer {
    public void initialize(@NonNull Context context, @NonNull InitOptions options);
}
