package vi;

import provision.ProvisionChecks;

/** The provided-value check under the short name some key providers use. */
public final class b {
  private b() {}

  public static <T> T c(T value) {
    return ProvisionChecks.checkNotNull(value);
  }
}
