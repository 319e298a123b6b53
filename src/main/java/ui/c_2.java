package ui;

import dagger.hilt.internal.Preconditions;

/** Hilt's {@link Preconditions} under the short name the code uses: {@code d} is {@code checkState}. */
public final class c_2 {
  private c_2() {}

  public static void d(boolean expression, String errorMessage) {
    Preconditions.checkState(expression, errorMessage);
  }
}
