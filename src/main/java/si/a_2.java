package si;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

/** Hilt's {@link DefaultViewModelFactories} under the short name the code uses. */
public final class a_2 {
  private a_2() {}

  public static ViewModelProvider.Factory a(ComponentActivity activity, ViewModelProvider.Factory delegate) {
    return DefaultViewModelFactories.getActivityFactory(activity, delegate);
  }

  public static ViewModelProvider.Factory b(Fragment fragment, ViewModelProvider.Factory delegate) {
    return DefaultViewModelFactories.getFragmentFactory(fragment, delegate);
  }
}
