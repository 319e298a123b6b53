/*
 * Turns a Drawable resource into bytes by choosing a transcoder from the drawable's runtime type.
 * For a BitmapDrawable, its Bitmap is wrapped in a new BitmapResource with the pool and passed to
 * the bitmap transcoder. A GifDrawable is passed to the gif transcoder as the same resource, and
 * any other type yields null. The bitmap pool is used only to build that wrapper.
 */
package transcode;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import bitmap.BitmapResource;

import gif.GifDrawable;

import load.FirebaseAnalyticsRepository;

import engine.ArticleWrapperExecutor;

import pool.BitmapPool;

/**
 * Transcodes {@link android.graphics.drawable.Drawable}s to byte arrays using the given
 * {@link transcode.ResourceTranscoder}s.
 */
public final class DrawableBytesTranscoder implements ResourceTranscoder<Drawable, byte[]> {
  private final BitmapPool bitmapPool;
  private final ResourceTranscoder<Bitmap, byte[]> bitmapTranscoder;
  private final ResourceTranscoder<GifDrawable, byte[]> gifTranscoder;

  public DrawableBytesTranscoder(@NonNull BitmapPool bitmapPool,
      @NonNull ResourceTranscoder<Bitmap, byte[]> bitmapBytesTranscoder,
      @NonNull ResourceTranscoder<GifDrawable, byte[]> gifDrawableBytesTranscoder) {
    this.bitmapPool = bitmapPool;
    this.bitmapTranscoder = bitmapBytesTranscoder;
    this.gifTranscoder = gifDrawableBytesTranscoder;
  }

  @Nullable
  @Override
  public ArticleWrapperExecutor<byte[]> transcode(@NonNull ArticleWrapperExecutor<Drawable> toTranscode,
      @NonNull FirebaseAnalyticsRepository options) {
    Drawable drawable = toTranscode.get();
    if (drawable instanceof BitmapDrawable) {
      // The bitmap transcoder receives this new wrapper, not toTranscode, so its handling of the
      // input applies to the wrapper.
      ArticleWrapperExecutor<Bitmap> bitmapResource =
          BitmapResource.obtain(((BitmapDrawable) drawable).getBitmap(), bitmapPool);
      return bitmapTranscoder.transcode(bitmapResource, options);
    } else if (drawable instanceof GifDrawable) {
      return gifTranscoder.transcode(castToGif(toTranscode), options);
    } else {
      // We can't handle the given Drawable, return null.
      return null;
    }
  }

  @NonNull
  private static ArticleWrapperExecutor<GifDrawable> castToGif(@NonNull ArticleWrapperExecutor<Drawable> toTranscode) {
    // This unchecked double cast is valid only because the instanceof check in transcode has
    // already shown that the value is a GifDrawable.
    return (ArticleWrapperExecutor<GifDrawable>) (ArticleWrapperExecutor) toTranscode;
  }
}
