/*
 * Holds one bitmap and the pool it goes to; get returns that same instance on every call, and
 * recycle hands it to the pool.
 */
package bitmap;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import engine.ArticleWrapperExecutor;
import pool.BitmapPool;
import util.Preconditions;

/** A {@link Bitmap} resource that returns its bitmap to a {@link BitmapPool} when recycled. */
public final class BitmapResource implements ArticleWrapperExecutor<Bitmap> {
  private final Bitmap bitmap;
  private final BitmapPool bitmapPool;

  /**
   * A null bitmap yields null rather than a resource, so callers check the result instead of
   * running into the constructor's precondition.
   */
  @Nullable
  public static BitmapResource obtain(@Nullable Bitmap bitmap, @NonNull BitmapPool bitmapPool) {
    return bitmap == null ? null : new BitmapResource(bitmap, bitmapPool);
  }

  public BitmapResource(@NonNull Bitmap bitmap, @NonNull BitmapPool bitmapPool) {
    this.bitmap = Preconditions.checkNotNull(bitmap, "Bitmap must not be null");
    this.bitmapPool = Preconditions.checkNotNull(bitmapPool, "BitmapPool must not be null");
  }

  @NonNull
  @Override
  public Bitmap get() {
    return bitmap;
  }

  @Override
  public void recycle() {
    bitmapPool.put(bitmap);
  }
}
