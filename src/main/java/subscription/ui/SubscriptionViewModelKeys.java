package subscription.ui;

public final class SubscriptionViewModelKeys implements binding.BindingFactory {
  /**
   * Returns the name above after passing it through ProvisionCheck.checkProvided.
   */
  public static String resolvedClassName() {
    return checks.ProvisionCheck.checkProvided(SubscriptionViewModelNames.viewModelClassName());
  }
}
