/*
 * Binds an inflated dialog layout with a ConstraintLayout root, exposing a close button, a cancel
 * image, title and text views and a separator. bind looks up the five views in order and builds
 * the binding only when all are found; otherwise it throws a NullPointerException naming the
 * resource of the first missing id.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.IdRes2;

import com.google.android.material.button.MaterialButton;

public final class DeletedDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnDeletedDialogClose;

  @NonNull
  public final AppCompatImageView ivDeletedDialogCancelButton;

  @NonNull
  public final TextView tvDeletedDialogText;

  @NonNull
  public final TextView tvDeletedDialogTitle;

  @NonNull
  public final View viewDeletedSeparator;

  /**
   * Only bind calls this private constructor, after all five lookups succeed.
   */
  private DeletedDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnDeletedDialogClose,
      @NonNull AppCompatImageView ivDeletedDialogCancelButton,
      @NonNull TextView tvDeletedDialogText, @NonNull TextView tvDeletedDialogTitle,
      @NonNull View viewDeletedSeparator) {
    this.rootView = rootView;
    this.btnDeletedDialogClose = btnDeletedDialogClose;
    this.ivDeletedDialogCancelButton = ivDeletedDialogCancelButton;
    this.tvDeletedDialogText = tvDeletedDialogText;
    this.tvDeletedDialogTitle = tvDeletedDialogTitle;
    this.viewDeletedSeparator = viewDeletedSeparator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Lookups go through ViewBindings.findChildViewById, which searches below the root rather than
   * the root itself; a duplicated id resolves to the first match in child order.
   */
  @NonNull
  public static DeletedDialogBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      id = IdRes2.btnDeletedDialogClose;
      MaterialButton btnDeletedDialogClose = ViewBindings.findChildViewById(rootView, id);
      if (btnDeletedDialogClose == null) {
        break missingId;
      }

      id = IdRes2.ivDeletedDialogCancelButton;
      // A view found under this id but of another class fails with ClassCastException here, not
      // with the missing-view exception.
      AppCompatImageView ivDeletedDialogCancelButton = ViewBindings.findChildViewById(rootView, id);
      if (ivDeletedDialogCancelButton == null) {
        break missingId;
      }

      id = IdRes2.tvDeletedDialogText;
      TextView tvDeletedDialogText = ViewBindings.findChildViewById(rootView, id);
      if (tvDeletedDialogText == null) {
        break missingId;
      }

      id = IdRes2.tvDeletedDialogTitle;
      TextView tvDeletedDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDeletedDialogTitle == null) {
        break missingId;
      }

      id = IdRes2.viewDeletedSeparator;
      // Bound as a plain View, so the separator may be of any view class.
      View viewDeletedSeparator = ViewBindings.findChildViewById(rootView, id);
      if (viewDeletedSeparator == null) {
        break missingId;
      }

      // Casting the root to ConstraintLayout throws ClassCastException for any other root type.
      return new DeletedDialogBinding((ConstraintLayout) rootView, btnDeletedDialogClose,
          ivDeletedDialogCancelButton, tvDeletedDialogText, tvDeletedDialogTitle,
          viewDeletedSeparator);
    }
    // Reports only the first missing id; later views are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
