/*
 * Injection contract for OverflowTextView; ComponentConstraintLayout.injectView calls it during
 * construction.
 */
package ui.constraint;

public interface ConstraintLayoutInjector {
  void inject(OverflowTextView view);
}
