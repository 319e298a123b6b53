/*
 * Returns the username view model class name as a key, routing it through
 * ProvisionChecks.checkNotNull first.
 */
package app.auth3;

import provision.ProvisionChecks;
import inject.BindingFactory;

public final class UsernameViewModelKeyProvider implements BindingFactory {
  public static String viewModelKey() {
    return ProvisionChecks.checkNotNull(UsernameViewModelClassName.viewModelClassName());
  }
}
