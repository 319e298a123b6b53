package app.hilt;

import androidx.lifecycle.ViewModel;

import com.jaltevio.podcast.ui.list.PodcastsListViewModel;
import com.jaltevio.video.jwplayer.JwPlayerViewModel;
import com.jaltevio.video.youtube.YoutubeViewModel;

import app.images.ImageUrlProcessor;
import app.player.launch.FullscreenPlayerLauncher;
import app.player.launch.PlayerLauncher;
import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * The video and podcast screens' bindings: the view models of the JW Player, YouTube and podcast
 * list screens, and what the podcast list and mini player inject (the full screen player's launcher).
 * The podcast service's client (MediaPlaybackController as ReachMediaController) is bound with the
 * main screen, its host.
 */
public final class MediaScreensModule {
  private MediaScreensModule() {}

  /** Activity level: the view model keys. */
  @Module
  public abstract static class ActivityBindings {
    @Provides
    @IntoMap
    @LazyClassKey(JwPlayerViewModel.class)
    @HiltViewModelMap.KeySet
    static Boolean jwPlayerViewModelKey() {
      return true;
    }

    @Provides
    @IntoMap
    @LazyClassKey(YoutubeViewModel.class)
    @HiltViewModelMap.KeySet
    static Boolean youtubeViewModelKey() {
      return true;
    }

    @Provides
    @IntoMap
    @LazyClassKey(PodcastsListViewModel.class)
    @HiltViewModelMap.KeySet
    static Boolean podcastsListViewModelKey() {
      return true;
    }
  }

  /** Fragment level. */
  @Module
  public abstract static class FragmentBindings {
    @Provides
    static PlayerLauncher playerLauncher() {
      return FullscreenPlayerLauncher.INSTANCE;
    }

    /** The art URLs the feed gives are loaded as they are. */
    @Provides
    static ImageUrlProcessor imageUrlProcessor() {
      return url -> url;
    }
  }

  /** ViewModel level. */
  @Module
  public abstract static class ViewModels {
    @Binds
    @IntoMap
    @LazyClassKey(JwPlayerViewModel.class)
    @HiltViewModelMap
    abstract ViewModel jwPlayerViewModel(JwPlayerViewModel viewModel);

    @Binds
    @IntoMap
    @LazyClassKey(YoutubeViewModel.class)
    @HiltViewModelMap
    abstract ViewModel youtubeViewModel(YoutubeViewModel viewModel);

    @Binds
    @IntoMap
    @LazyClassKey(PodcastsListViewModel.class)
    @HiltViewModelMap
    abstract ViewModel podcastsListViewModel(PodcastsListViewModel viewModel);
  }
}
