package app.inject;

import dagger.hilt.internal.UnsafeCasts;

/** Hilt's {@link UnsafeCasts} under the name some fragment bases use. */
public final class Casts {
  private Casts() {}

  public static <T> T unsafeCast(Object instance) {
    return UnsafeCasts.unsafeCast(instance);
  }
}
