/*
 * Injection contract for LoginDialogFragment; ComponentDialogFragment.inject calls it on the
 * generated component.
 */
package app.login.dialog;

public interface DialogFragmentInjector {
  void inject(LoginDialogFragment fragment);
}
