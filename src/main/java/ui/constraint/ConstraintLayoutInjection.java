/*
 * Static setters that write TextSupport and ViewSupport directly into an OverflowTextView's
 * non-private fields; neither setter checks for null.
 */
package ui.constraint;

public final class ConstraintLayoutInjection {
  public static void setDependency(OverflowTextView injectedInstance, TextSupport dependency) {
    injectedInstance.textSupport = dependency;
  }

  public static void setProvider(OverflowTextView injectedInstance, viewsupport.ViewSupport dependency) {
    injectedInstance.viewSupport = dependency;
  }
}
