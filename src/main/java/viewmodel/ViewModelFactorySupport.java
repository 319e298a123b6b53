package viewmodel;

import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;

/** Names the component bases use for the parts of Hilt's {@link HiltViewModelFactory}. */
public final class ViewModelFactorySupport {
  private ViewModelFactorySupport() {}

  public interface Entry extends HiltViewModelFactory.ViewModelFactoriesEntryPoint {
  }
}
