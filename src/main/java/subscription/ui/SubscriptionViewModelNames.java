/*
 * Returns the fixed ViewModel class name that SubscriptionViewModelKeys passes through
 * ProvisionChecks.checkProvided.
 */
package subscription.ui;

public final class SubscriptionViewModelNames {
  public static String viewModelClassName() {
    return "com.jaltevio.subscription.ui.SubscriptionViewModel";
  }
}
