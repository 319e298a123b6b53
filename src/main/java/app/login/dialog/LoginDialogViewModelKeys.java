package app.login.dialog;

import inject.BindingFactory;
import provision.ProvisionChecks;

public final class LoginDialogViewModelKeys implements BindingFactory {
  /**
   * Returns the name above after passing it through ProvisionChecks.checkProvided.
   */
  public static String resolvedClassName() {
    return ProvisionChecks.checkProvided(LoginDialogViewModelNames.viewModelClassName());
  }
}
