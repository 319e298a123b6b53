package ui;

import dagger.hilt.internal.UnsafeCasts;

/** Hilt's {@link UnsafeCasts} under the name some bases use. */
public final class CastUtil {
  private CastUtil() {}

  public static <T> T unsafeCast(Object instance) {
    return UnsafeCasts.unsafeCast(instance);
  }
}
