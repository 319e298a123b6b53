package transcode;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import load.FirebaseAnalyticsRepository;

import engine.ArticleWrapperExecutor;

/**
 * Transforms a resource of one type into a resource of another type.
 *
 * @param <Z> The type of resource that will be transcoded.
 * @param <R> The type of resource that will be returned after transcoding.
 */
public interface ResourceTranscoder<Z, R> {
  /**
   * Transcodes the given resource to the new resource and returns the new resource.
   *
   * @param toTranscode the resource to transcode.
   */
  @Nullable
  ArticleWrapperExecutor<R> transcode(@NonNull ArticleWrapperExecutor<Z> toTranscode, @NonNull FirebaseAnalyticsRepository options);
}
