/*
 * Re-exports Hilt's default view model factory lookup and its entry point interfaces under local
 * names.
 */
package viewmodel;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

/** Names the component bases use for the entry points of Hilt's {@link DefaultViewModelFactories}. */
public final class DefaultFactories {
  private DefaultFactories() {}

  /**
   * Hands the fragment and delegate straight to Hilt, which returns the factory that fragment's
   * view models are made with.
   */
  public static ViewModelProvider.Factory fragmentFactory(Fragment fragment, ViewModelProvider.Factory delegate) {
    return DefaultViewModelFactories.getFragmentFactory(fragment, delegate);
  }

  public interface ActivityEntry extends DefaultViewModelFactories.ActivityEntryPoint {
  }

  public interface FragmentEntry extends DefaultViewModelFactories.FragmentEntryPoint {
  }
}
