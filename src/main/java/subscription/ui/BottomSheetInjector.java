/*
 * Injection contract for SubscriptionDialog; ComponentBottomSheetFragment.inject calls it on the
 * generated component.
 */
package subscription.ui;

public interface BottomSheetInjector {
  void inject(SubscriptionDialog dialog);
}
