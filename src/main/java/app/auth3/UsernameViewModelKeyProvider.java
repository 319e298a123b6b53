package app.auth3;

import provision.ProvisionChecks;
import app.factory.ValueFactory;

public final class UsernameViewModelKeyProvider implements ValueFactory {
  public static String viewModelKey() {
    // The view model key is its class name string, passed through checkNotNull.
    return ProvisionChecks.checkNotNull(UsernameViewModelClassName.viewModelClassName());
  }
}
