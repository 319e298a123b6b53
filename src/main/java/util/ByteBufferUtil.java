package util;

import androidx.annotation.NonNull;

import java.nio.ByteBuffer;

/** Byte buffer helpers. */
public final class ByteBufferUtil {
  private ByteBufferUtil() {}

  /**
   * The bytes of the whole buffer, from 0 to its limit; the buffer's position is left as it was.
   */
  @NonNull
  public static byte[] toBytes(@NonNull ByteBuffer byteBuffer) {
    if (byteBuffer.hasArray() && byteBuffer.arrayOffset() == 0
        && byteBuffer.array().length == byteBuffer.limit()) {
      return byteBuffer.array();
    }
    ByteBuffer toCopy = byteBuffer.asReadOnlyBuffer();
    byte[] result = new byte[toCopy.limit()];
    toCopy.rewind();
    toCopy.get(result);
    return result;
  }
}
