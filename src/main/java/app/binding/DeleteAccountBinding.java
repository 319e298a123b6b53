/*
 * Binds an inflated layout whose FrameLayout root holds three parts: an error state, a loading
 * state and the main dialog content, each wrapped in its own child binding. bind finds each part
 * by id in that order and builds the result only when all are found; otherwise it throws a
 * NullPointerException naming the first missing id.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.IdRes2;

public final class DeleteAccountBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ErrorStateBinding errorState;

  @NonNull
  public final LoadingStateBinding loadingState;

  @NonNull
  public final DeleteDialogBinding mainContent;

  private DeleteAccountBinding(@NonNull FrameLayout rootView,
      @NonNull ErrorStateBinding errorState, @NonNull LoadingStateBinding loadingState,
      @NonNull DeleteDialogBinding mainContent) {
    this.rootView = rootView;
    this.errorState = errorState;
    this.loadingState = loadingState;
    this.mainContent = mainContent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeleteAccountBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      id = IdRes2.fragment_delete_error;
      View fragment_delete_error = ViewBindings.findChildViewById(rootView, id);
      if (fragment_delete_error == null) {
        break missingId;
      }
      // Each child binding is built as soon as its view is found, so a child's own missing view
      // throws from that bind before the later ids here are checked.
      ErrorStateBinding errorState = ErrorStateBinding.bind(fragment_delete_error);

      id = IdRes2.fragment_delete_loading;
      View fragment_delete_loading = ViewBindings.findChildViewById(rootView, id);
      if (fragment_delete_loading == null) {
        break missingId;
      }
      LoadingStateBinding loadingState = LoadingStateBinding.bind(fragment_delete_loading);

      id = IdRes2.fragment_delete_main_content;
      View fragment_delete_main_content = ViewBindings.findChildViewById(rootView, id);
      if (fragment_delete_main_content == null) {
        break missingId;
      }
      DeleteDialogBinding mainContent = DeleteDialogBinding.bind(fragment_delete_main_content);

      // The root is cast to FrameLayout, so a root of any other type throws ClassCastException.
      return new DeleteAccountBinding((FrameLayout) rootView, errorState, loadingState, mainContent
      );
    }
    // getResourceName turns the numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
