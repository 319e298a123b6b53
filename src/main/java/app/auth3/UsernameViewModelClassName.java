/*
 * Returns a fixed, fully qualified view model class name used by UsernameViewModelKeyProvider.
 */
package app.auth3;

public final class UsernameViewModelClassName {
  public static String viewModelClassName() {
    return "com.jaltevio.auth.ui.username.UsernameViewModel";
  }
}
