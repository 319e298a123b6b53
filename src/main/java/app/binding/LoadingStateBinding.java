/*
 * Wraps a FrameLayout root with no child views to look up; bind only checks for null and casts.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LoadingStateBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private LoadingStateBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadingStateBinding bind(@NonNull View rootView) {
    // A null root throws NullPointerException with the message rootView; any root other than a
    // FrameLayout fails the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new LoadingStateBinding((FrameLayout) rootView);
  }
}
