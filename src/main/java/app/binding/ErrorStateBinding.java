/*
 * Binds a FrameLayout root holding one general error view, used by DeleteAccountBinding for its
 * error part.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.IdRes2;

import com.jaltevio.sharedui.view.GeneralErrorView;

public final class ErrorStateBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final GeneralErrorView gevNoConnection;

  private ErrorStateBinding(@NonNull FrameLayout rootView,
      @NonNull GeneralErrorView gevNoConnection) {
    this.rootView = rootView;
    this.gevNoConnection = gevNoConnection;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * With a single lookup no labeled block is needed: a missing view throws at once, naming the
   * id's resource, and a non-FrameLayout root throws ClassCastException on the cast.
   */
  @NonNull
  public static ErrorStateBinding bind(@NonNull View rootView) {
    int id = IdRes2.gevNoConnection;
    // Only descendants of the root are searched, not the root itself.
    GeneralErrorView gevNoConnection = ViewBindings.findChildViewById(rootView, id);
    if (gevNoConnection == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    return new ErrorStateBinding((FrameLayout) rootView, gevNoConnection);
  }
}
