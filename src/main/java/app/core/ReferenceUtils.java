package app.core;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.drm.DrmSession;

/**
 * Reference utility methods.
 */
public final class ReferenceUtils {
  /**
   * Acquires the new reference holder and releases the old one.
   *
   * @param oldReferenceHolder old reference holder, maybe a null.
   * @param newReferenceHolder new reference holder, maybe a null if old should be released.
   */
  public static void replaceReference(
      @Nullable DrmSession oldReferenceHolder, @Nullable DrmSession newReferenceHolder) {
    if (oldReferenceHolder == newReferenceHolder) {
      return;
    }
    if (newReferenceHolder != null) {
      newReferenceHolder.acquire(null);
    }
    if (oldReferenceHolder != null) {
      oldReferenceHolder.release(null);
    }
  }

  public static boolean isReleased(DrmSession ref) {
    return false;
  }
}
