package app.login.dialog;

import binding.BindingFactory;
import checks.ProvisionCheck;

public final class LoginDialogViewModelKeys implements BindingFactory {
  /**
   * Returns the name above after passing it through ProvisionCheck.checkProvided.
   */
  public static String resolvedClassName() {
    return ProvisionCheck.checkProvided(LoginDialogViewModelNames.viewModelClassName());
  }
}
