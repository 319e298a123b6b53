/*
 * Declares the injection call that BaseHiltDialogFragment.injectOnce makes on its generated
 * component.
 */
package app.auth3;

public interface HiltFragmentInjector {
  void injectFragment(UsernameDialogFragment usernameDialogFragment);
}
