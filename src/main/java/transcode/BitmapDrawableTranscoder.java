/*
 * Wraps a Bitmap resource as a BitmapDrawable resource using the given Resources. No pixel work is
 * done here: BitmapDrawableResource.obtain builds the wrapper from the resource it is passed.
 */
package transcode;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import bitmap.BitmapDrawableResource;

import provision.ProvisionChecks;

import load.FirebaseAnalyticsRepository;

import engine.ArticleWrapperExecutor;

/**
 * An {@link transcode.ResourceTranscoder} that converts {@link android.graphics.Bitmap}s into
 * {@link android.graphics.drawable.BitmapDrawable}s.
 */
public class BitmapDrawableTranscoder implements ResourceTranscoder<Bitmap, BitmapDrawable> {
  private final Resources resources;

  public BitmapDrawableTranscoder(@NonNull Resources resources) {
    // Checked once at construction, so that every transcode call can use resources directly.
    this.resources = ProvisionChecks.checkNotNull(resources);
  }

  @Nullable
  @Override
  public ArticleWrapperExecutor<BitmapDrawable> transcode(@NonNull ArticleWrapperExecutor<Bitmap> toTranscode,
      @NonNull FirebaseAnalyticsRepository options) {
    return BitmapDrawableResource.obtain(resources, toTranscode);
  }
}
