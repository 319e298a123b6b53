/*
 * Registers PhotoGalleryViewModel with Hilt's view model factory, pairing a key-set entry with a
 * map binding under the same class key.
 */
package app.hilt;

import androidx.lifecycle.ViewModel;

import com.jaltevio.gallery.list.PhotoGalleryViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/** The photo gallery's bindings: the gallery list's view model. */
public final class GalleryScreensModule {
  /**
   * The class is never instantiated, because only its nested modules are used.
   */
  private GalleryScreensModule() {}

  /** Activity level. */
  @Module
  public abstract static class ActivityBindings {
    /**
     * Its class key must match the one on photoGalleryViewModel below.
     */
    @Provides
    @IntoMap
    @LazyClassKey(PhotoGalleryViewModel.class)
    @HiltViewModelMap.KeySet
    static Boolean photoGalleryViewModelKey() {
      return true;
    }
  }

  /** ViewModel level. */
  @Module
  public abstract static class ViewModels {
    @Binds
    @IntoMap
    @LazyClassKey(PhotoGalleryViewModel.class)
    @HiltViewModelMap
    abstract ViewModel photoGalleryViewModel(PhotoGalleryViewModel viewModel);
  }
}
