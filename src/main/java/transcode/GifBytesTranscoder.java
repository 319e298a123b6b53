/*
 * Turns a GifDrawable resource into a byte-array resource holding the bytes of the drawable's
 * buffer. Unlike the bitmap case, the input resource is not recycled here.
 */
package transcode;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.nio.ByteBuffer;

import bytes.BytesResource;

import gif.GifDrawable;

import util.ByteBufferUtil;

import load.FirebaseAnalyticsRepository;

import engine.ArticleWrapperExecutor;

/**
 * An {@link transcode.ResourceTranscoder} that converts {@link GifDrawable}s into byte arrays.
 */
public class GifBytesTranscoder implements ResourceTranscoder<GifDrawable, byte[]> {

  @Nullable
  @Override public ArticleWrapperExecutor<byte[]> transcode(@NonNull ArticleWrapperExecutor<GifDrawable> toTranscode,
      @NonNull FirebaseAnalyticsRepository options) {
    GifDrawable gifData = toTranscode.get();
    // The drawable's own buffer supplies the bytes directly, with no re-encoding step.
    ByteBuffer byteBuffer = gifData.getBuffer();
    return new BytesResource(ByteBufferUtil.toBytes(byteBuffer));
  }
}
