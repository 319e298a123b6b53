package components;

import dagger.hilt.internal.UnsafeCasts;

/** Hilt's {@link UnsafeCasts} under the name some dialog bases use. */
public final class ComponentCasts {
  private ComponentCasts() {}

  public static <T> T cast(Object instance) {
    return UnsafeCasts.unsafeCast(instance);
  }
}
