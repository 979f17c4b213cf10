package app.core;

import com.google.android.exoplayer2.offline.StreamKey;

import java.util.List;

/**
 * A factory for creating an instance from a list of {@link StreamKey}.
 *
 * @param <T> The type of instance to be created.
 */
public interface StreamKeyFactory<T> {

  /**
   * Creates an instance of type T from the given keys.
   *
   * @param keys A list of {@link StreamKey}.
   * @return An instance of type T.
   */
  T createFromKeys(List<StreamKey> keys);
}
