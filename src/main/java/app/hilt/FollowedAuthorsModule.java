/*
 * Registers ArticleListViewModel with Hilt's view model factory. The activity-level key marks the
 * class as available, and the view-model-level entry constructs it with the main dispatcher and
 * the injected IO dispatcher.
 */
package app.hilt;

import androidx.lifecycle.ViewModel;

import analytics.AnalyticsTracker;
import app.discover.ArticleListViewModel;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;
import discover.data.DigestUseCases;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

/** The followed authors list (discover's authors count): its view model, ArticleListViewModel. */
public final class FollowedAuthorsModule {
  /**
   * The class is never instantiated, because only its nested modules are used.
   */
  private FollowedAuthorsModule() {}

  @Module
  public abstract static class ActivityBindings {
    /**
     * The key set and the view model map must use the same class key, or the view model is not
     * offered.
     */
    @Provides @IntoMap @LazyClassKey(ArticleListViewModel.class) @HiltViewModelMap.KeySet
    static Boolean followedAuthorsKey() { return true; }
  }

  @Module
  public abstract static class ViewModels {
    @Provides @IntoMap @LazyClassKey(ArticleListViewModel.class) @HiltViewModelMap
    static ViewModel followedAuthors(CoroutineDispatcher io, DigestUseCases useCases, AnalyticsTracker analytics) {
      // The view model is built by hand because its constructor takes both dispatchers, with main
      // first, and each request creates a new instance.
      return new ArticleListViewModel(Dispatchers.getMain(), io, useCases, analytics);
    }
  }
}
