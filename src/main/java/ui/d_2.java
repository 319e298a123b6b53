package ui;

import dagger.hilt.internal.UnsafeCasts;

/** Hilt's {@link UnsafeCasts} under the short name the code uses: {@code a} is {@code unsafeCast}. */
public final class d_2 {
  private d_2() {}

  public static <T> T a(Object instance) {
    return UnsafeCasts.unsafeCast(instance);
  }
}
