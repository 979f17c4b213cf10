package app.core;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;

/** A view group's overlay (ViewGroupOverlayCompat's interface; AndroidX transition's is package-private). */
public interface ViewGroupOverlayImpl {
    void add(@NonNull Drawable drawable);

    void remove(@NonNull Drawable drawable);

    void add(@NonNull View view);

    void remove(@NonNull View view);
}
