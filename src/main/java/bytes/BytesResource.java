package bytes;

import androidx.annotation.NonNull;

import engine.ArticleWrapperExecutor;
import util.Preconditions;

/** A resource holding a byte array; nothing to release. */
public class BytesResource implements ArticleWrapperExecutor<byte[]> {
  private final byte[] bytes;

  public BytesResource(byte[] bytes) {
    this.bytes = Preconditions.checkNotNull(bytes);
  }

  @NonNull
  @Override
  public byte[] get() {
    return bytes;
  }

  @Override
  public void recycle() {
    // Do nothing.
  }
}
