package engine;

import androidx.annotation.NonNull;

/**
 * A resource handed between the image decoding steps (see transcode/*): it gives its value and
 * can be released once the value is no longer needed.
 *
 * @param <Z> The type of the value held.
 */
public interface ArticleWrapperExecutor<Z> {
  @NonNull
  Z get();

  /** Releases the value; it must not be used afterwards. */
  void recycle();
}
