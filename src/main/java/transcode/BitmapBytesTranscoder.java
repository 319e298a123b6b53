/*
 * Compresses a Bitmap resource into a byte-array resource using a fixed format and quality, which
 * default to JPEG at quality 100. The input resource is recycled after compression, so the caller
 * must not use it afterwards.
 */
package transcode;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.ByteArrayOutputStream;

import bytes.BytesResource;

import load.FirebaseAnalyticsRepository;

import engine.ArticleWrapperExecutor;

/**
 * An {@link transcode.ResourceTranscoder} that converts {@link Bitmap}s into byte arrays.
 */
public class BitmapBytesTranscoder implements ResourceTranscoder<Bitmap, byte[]> {
  private final Bitmap.CompressFormat format;
  private final int quality;

  public BitmapBytesTranscoder() {
    this(Bitmap.CompressFormat.JPEG, 100);
  }

  public BitmapBytesTranscoder(@NonNull Bitmap.CompressFormat format, int quality) {
    this.format = format;
    this.quality = quality;
  }

  @Nullable
  @Override
  public ArticleWrapperExecutor<byte[]> transcode(@NonNull ArticleWrapperExecutor<Bitmap> toTranscode,
      @NonNull FirebaseAnalyticsRepository options) {
    Bitmap bitmap = toTranscode.get();
    ByteArrayOutputStream os = new ByteArrayOutputStream();
    bitmap.compress(format, quality, os);
    // This comes after compress because the bitmap's pixels are no longer needed once the bytes
    // are in os.
    toTranscode.recycle();
    return new BytesResource(os.toByteArray());
  }
}
