/*
 * Supplies the fully qualified ViewModel class name that LoginDialogViewModelKeys validates and
 * returns.
 */
package app.login.dialog;

public final class LoginDialogViewModelNames {
  public static String viewModelClassName() {
    return "com.jaltevio.auth.ui.logindialog.LoginDialogViewModel";
  }
}
