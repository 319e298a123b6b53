package bitmap;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import engine.ArticleWrapperExecutor;
import util.Preconditions;

/**
 * A {@link BitmapDrawable} resource wrapping a bitmap resource; recycling it recycles the bitmap
 * resource. Each get() gives a new drawable, so views don't share drawable state.
 */
public final class BitmapDrawableResource implements ArticleWrapperExecutor<BitmapDrawable> {
  private final Resources resources;
  private final ArticleWrapperExecutor<Bitmap> bitmapResource;

  @Nullable
  public static ArticleWrapperExecutor<BitmapDrawable> obtain(
      @NonNull Resources resources, @Nullable ArticleWrapperExecutor<Bitmap> bitmapResource) {
    return bitmapResource == null ? null : new BitmapDrawableResource(resources, bitmapResource);
  }

  private BitmapDrawableResource(
      @NonNull Resources resources, @NonNull ArticleWrapperExecutor<Bitmap> bitmapResource) {
    this.resources = Preconditions.checkNotNull(resources);
    this.bitmapResource = Preconditions.checkNotNull(bitmapResource);
  }

  @NonNull
  @Override
  public BitmapDrawable get() {
    return new BitmapDrawable(resources, bitmapResource.get());
  }

  @Override
  public void recycle() {
    bitmapResource.recycle();
  }
}
