/*
 * Holds encoded GIF bytes and draws only a still image. The first draw decodes the whole buffer
 * with BitmapFactory and caches the bitmap, which later draws scale into the drawable's bounds.
 * The drawing goes through a filtering paint whose alpha and color filter the setters change.
 */
package gif;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.nio.ByteBuffer;

import util.ByteBufferUtil;

/**
 * A drawable for GIF data. It keeps the encoded bytes (see {@link #getBuffer()}) and draws the
 * first frame.
 */
public class GifDrawable extends Drawable {
  private final ByteBuffer buffer;
  private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
  @Nullable private Bitmap firstFrame;

  public GifDrawable(@NonNull ByteBuffer buffer) {
    this.buffer = buffer;
  }

  /** The encoded GIF data. */
  @NonNull
  public ByteBuffer getBuffer() {
    // The read-only view shares the bytes but has its own position and limit. Callers can
    // therefore neither write the data nor move the position this drawable decodes from.
    return buffer.asReadOnlyBuffer();
  }

  @Override
  public void draw(@NonNull Canvas canvas) {
    // Decoding happens lazily, on the first draw, not in the constructor.
    if (firstFrame == null) {
      byte[] bytes = ByteBufferUtil.toBytes(buffer);
      firstFrame = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
    // A failed decode leaves the bitmap null. Nothing is drawn, and the next draw tries to decode
    // again.
    if (firstFrame != null) {
      canvas.drawBitmap(firstFrame, null, getBounds(), paint);
    }
  }

  @Override
  public void setAlpha(int alpha) {
    paint.setAlpha(alpha);
  }

  @Override
  public void setColorFilter(@Nullable ColorFilter colorFilter) {
    paint.setColorFilter(colorFilter);
  }

  @Override
  public int getOpacity() {
    // Reported regardless of the decoded pixels.
    return PixelFormat.TRANSPARENT;
  }
}
