package util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/** Argument checks. */
public final class Preconditions {
  private Preconditions() {}

  @NonNull
  public static <T> T checkNotNull(@Nullable T arg) {
    return checkNotNull(arg, "Argument must not be null");
  }

  @NonNull
  public static <T> T checkNotNull(@Nullable T arg, @NonNull String message) {
    if (arg == null) {
      throw new NullPointerException(message);
    }
    return arg;
  }
}
