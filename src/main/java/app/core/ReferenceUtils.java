package app.core;

import androidx.annotation.Nullable;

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
  public static <T extends Referent> void replaceReference(
      @Nullable ReferenceHolder<T> oldReferenceHolder, @Nullable ReferenceHolder<T> newReferenceHolder) {
    if (oldReferenceHolder == newReferenceHolder) {
      return;
    }
    if (newReferenceHolder != null) {
      newReferenceHolder.acquire();
    }
    if (oldReferenceHolder != null) {
      oldReferenceHolder.release();
    }
  }

  public static boolean isReleased(ReferenceHolder ref) {
    return false;
  }
}
