package transcode;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import load.FirebaseAnalyticsRepository;

import engine.ArticleWrapperExecutor;

/**
 * A resource transcoder that returns the resource it receives.
 *
 * @param <Z> The type of {@link engine.ArticleWrapperExecutor} that will be returned.
 */
public class IdentityTranscoder<Z> implements ResourceTranscoder<Z, Z> {
  /**
   * One shared instance serves every type, since transcode keeps no state and only returns its
   * argument.
   */
  private static final IdentityTranscoder<?> INSTANCE = new IdentityTranscoder<Object>();

  @SuppressWarnings("unchecked")
  public static <Z> ResourceTranscoder<Z, Z> get() {
    return (ResourceTranscoder<Z, Z>) INSTANCE;
  }

  @Nullable
  @Override
  public ArticleWrapperExecutor<Z> transcode(@NonNull ArticleWrapperExecutor<Z> toTranscode,
      @NonNull FirebaseAnalyticsRepository options) {
    // Returns the very same resource, so ownership and recycling stay with the caller.
    return toTranscode;
  }
}
