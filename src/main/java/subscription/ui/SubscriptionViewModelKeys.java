package subscription.ui;

public final class SubscriptionViewModelKeys implements inject.BindingFactory {
  /**
   * Returns the name above after passing it through ProvisionChecks.checkProvided.
   */
  public static String resolvedClassName() {
    return provision.ProvisionChecks.checkProvided(SubscriptionViewModelNames.viewModelClassName());
  }
}
