/*
 * Returns the followed-tags view model class name as a key, routing it through
 * ProvisionChecks.checkNotNull first.
 */
package app.discover;

import provision.ProvisionChecks;
import app.factory.ValueFactory;

public final class FollowedTagsViewModelKeyProvider implements ValueFactory {
  public static String viewModelKey() {
    return ProvisionChecks.checkNotNull(FollowedTagsViewModelClassName.viewModelClassName());
  }
}
