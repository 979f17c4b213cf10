package app.core;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.core.graphics.ColorUtils;

import com.google.android.material.R;

import com.google.android.material.color.MaterialColors;
import com.google.android.material.internal.ViewUtils;
import com.google.android.material.resources.MaterialAttributes;

/**
 * Class which provides utility methods for determining overlay colors for elevated surfaces with
 * {@link ColorInt}.
 */
public class ElevationOverlayProvider {

  private final boolean overlayEnabled;

  @ColorInt private final int overlayColor;
  @ColorInt private final int surfaceColor;

  private final float density;

  /** Base surface opacity we use to determine how much color overlay to apply. */
  private static final float baseOpacity = 2f;

  /** Scale applied to the logarithm of the elevation in dp before calculating overlay opacity. */
  private static final float logScale = 4.5f;

  /**
   * Constructs an instance of the {@link ElevationOverlayProvider} with a {@link Context}.
   *
   * <p>Theme-based values are only read when this class is constructed.
   */
  public ElevationOverlayProvider(@NonNull Context context) {
    this.overlayEnabled =
        MaterialAttributes.resolveBoolean(context, R.attr.elevationOverlayEnabled, false);
    this.overlayColor =
            MaterialColors.getColor(context, R.attr.elevationOverlayColor, 0);
    this.surfaceColor = MaterialColors.getColor(context, R.attr.colorSurface, 0);
    this.density = context.getResources().getDisplayMetrics().density;
  }

  private boolean isSurfaceColor(@ColorInt int color) {
    return ColorUtils.setAlphaComponent(color, 255) == surfaceColor;
  }

  /** Calculates an adjusted alpha value (0-255) for surface overlays based on a given elevation. */
  public int alphaFor(float elevation) {
    return Math.round(opacityFor(elevation) * 255);
  }

  /**
   * Calculates an adjusted alpha value (0.0-1.0f) for surface overlays based on a given elevation.
   */
  public float opacityFor(float elevation) {
    if (this.density <= 0 || elevation <= 0f) {
      return 0f;
    }
    float dp = elevation / this.density;
    return Math.min(((((float) Math.log1p(dp)) * logScale) + baseOpacity) / 100, 1.0f);
  }

  /**
   * Returns color by applying an overlay on {@code backgroundColor} with opacity equivalent for the
   * given {@code elevation}.
   *
   * <p>This method assumes that the {@code backgroundColor} is a surface color.
   */
  @ColorInt
  public int compositeOverlay(@ColorInt int backgroundColor, float elevation) {
    float opacity = opacityFor(elevation);
    int backgroundAlpha = Color.alpha(backgroundColor);
    int substrateColor = ColorUtils.setAlphaComponent(backgroundColor, 255);
    int overlayColor = MaterialColors.layer(substrateColor, this.overlayColor, opacity);
    return ColorUtils.setAlphaComponent(overlayColor, backgroundAlpha);
  }

  /**
   * Returns color by applying an overlay on {@code backgroundColor} with opacity equivalent for the
   * sum of {@code elevation} and the view's current elevation.
   *
   * @see #compositeOverlay(int, float)
   */
  @ColorInt
  public int compositeOverlayForView(
      @ColorInt int backgroundColor, float elevation, @NonNull View view) {
    return compositeOverlay(backgroundColor, elevation + elevationOf(view));
  }

  /**
   * Returns color by applying the {@code overlayColor} on {@code backgroundColor} if it's a surface
   * color and the current theme has overlays enabled. Otherwise it returns the {@code
   * backgroundColor}.
   */
  @ColorInt
  public int overlayIfEnabled(@ColorInt int backgroundColor, float elevation) {
    return overlayEnabled && isSurfaceColor(backgroundColor)
        ? compositeOverlay(backgroundColor, elevation)
        : backgroundColor;
  }

  /**
   * Returns color by applying the {@code overlayColor} on {@code backgroundColor} if it's a surface
   * color and the current theme has overlays enabled. The opacity used for overlay color is based
   * on the sum of {@code elevation} and the view's current elevation.
   */
  @ColorInt
  public int overlayIfEnabledForView(
      @ColorInt int backgroundColor, float elevation, @NonNull View view) {
    return overlayIfEnabled(backgroundColor, elevation + elevationOf(view));
  }

  /**
   * Returns the {@code overlayColor} applied on the surface color based on the {@code elevation}
   * if the current theme has overlays enabled. Otherwise it returns the surface color.
   */
  @ColorInt
  public int surfaceOverlay(float elevation) {
    return overlayIfEnabled(surfaceColor, elevation);
  }

  /**
   * Returns the {@code overlayColor} applied on the surface color based on the sum of {@code
   * elevation} and the view's current elevation if the current theme has overlays enabled.
   * Otherwise it returns the surface color.
   */
  @ColorInt
  public int surfaceOverlayForView(float elevation, @NonNull View view) {
    return surfaceOverlay(elevation + elevationOf(view));
  }

  /** Returns the elevation that the given {@link View} adds to the overlay calculation. */
  public float elevationOf(@NonNull View view) {
    return ViewUtils.getParentAbsoluteElevation(view);
  }

  @ColorInt
  public int getOverlayColor() {
    return overlayColor;
  }

  @ColorInt
  public int getSurfaceColor() {
    return surfaceColor;
  }

  public boolean isOverlayEnabled() {
    return overlayEnabled;
  }
}
