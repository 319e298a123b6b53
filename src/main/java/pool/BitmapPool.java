package pool;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

/** Takes back bitmaps that are no longer shown, so they can be reused. */
public interface BitmapPool {
  void put(@NonNull Bitmap bitmap);
}
