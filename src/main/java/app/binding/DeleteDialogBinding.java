/*
 * Binds an inflated dialog layout with a ConstraintLayout root, exposing two buttons, two images,
 * three text views and a separator view as public fields. bind looks up the eight views in field
 * order and constructs the binding only when every one is found. The first missing id ends the
 * lookup and is reported by resource name in a NullPointerException.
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

public final class DeleteDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnDeleteDialogCancel;

  @NonNull
  public final MaterialButton btnDeleteDialogDelete;

  @NonNull
  public final AppCompatImageView ivDeleteDialogCancelButton;

  @NonNull
  public final AppCompatImageView ivWarningDialog;

  @NonNull
  public final TextView tvDeleteDialogText;

  @NonNull
  public final TextView tvDeleteDialogTitle;

  @NonNull
  public final TextView tvDeleteDialogWarning;

  @NonNull
  public final View viewDeleteSeparator;

  /**
   * Private, so instances come only from bind, after every view has been found.
   */
  private DeleteDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnDeleteDialogCancel,
      @NonNull MaterialButton btnDeleteDialogDelete,
      @NonNull AppCompatImageView ivDeleteDialogCancelButton,
      @NonNull AppCompatImageView ivWarningDialog, @NonNull TextView tvDeleteDialogText,
      @NonNull TextView tvDeleteDialogTitle, @NonNull TextView tvDeleteDialogWarning,
      @NonNull View viewDeleteSeparator) {
    this.rootView = rootView;
    this.btnDeleteDialogCancel = btnDeleteDialogCancel;
    this.btnDeleteDialogDelete = btnDeleteDialogDelete;
    this.ivDeleteDialogCancelButton = ivDeleteDialogCancelButton;
    this.ivWarningDialog = ivWarningDialog;
    this.tvDeleteDialogText = tvDeleteDialogText;
    this.tvDeleteDialogTitle = tvDeleteDialogTitle;
    this.tvDeleteDialogWarning = tvDeleteDialogWarning;
    this.viewDeleteSeparator = viewDeleteSeparator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * ViewBindings.findChildViewById searches the root's children and their descendants, not the
   * root itself, and a root that is not a ViewGroup finds nothing, so bind then fails on the first
   * id.
   */
  @NonNull
  public static DeleteDialogBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      id = IdRes2.btnDeleteDialogCancel;
      // The lookup is generic, so a view with this id but another class throws ClassCastException
      // at this assignment instead of returning null.
      MaterialButton btnDeleteDialogCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnDeleteDialogCancel == null) {
        break missingId;
      }

      id = IdRes2.btnDeleteDialogDelete;
      MaterialButton btnDeleteDialogDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDeleteDialogDelete == null) {
        break missingId;
      }

      id = IdRes2.ivDeleteDialogCancelButton;
      AppCompatImageView ivDeleteDialogCancelButton = ViewBindings.findChildViewById(rootView, id);
      if (ivDeleteDialogCancelButton == null) {
        break missingId;
      }

      id = IdRes2.ivWarningDialog;
      AppCompatImageView ivWarningDialog = ViewBindings.findChildViewById(rootView, id);
      if (ivWarningDialog == null) {
        break missingId;
      }

      id = IdRes2.tvDeleteDialogText;
      TextView tvDeleteDialogText = ViewBindings.findChildViewById(rootView, id);
      if (tvDeleteDialogText == null) {
        break missingId;
      }

      id = IdRes2.tvDeleteDialogTitle;
      TextView tvDeleteDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDeleteDialogTitle == null) {
        break missingId;
      }

      id = IdRes2.tvDeleteDialogWarning;
      TextView tvDeleteDialogWarning = ViewBindings.findChildViewById(rootView, id);
      if (tvDeleteDialogWarning == null) {
        break missingId;
      }

      // The separator is bound as a plain View, so any view class with this id is accepted.
      id = IdRes2.viewDeleteSeparator;
      View viewDeleteSeparator = ViewBindings.findChildViewById(rootView, id);
      if (viewDeleteSeparator == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so any other root type throws ClassCastException
      // even after every child was found.
      return new DeleteDialogBinding((ConstraintLayout) rootView, btnDeleteDialogCancel,
          btnDeleteDialogDelete, ivDeleteDialogCancelButton, ivWarningDialog, tvDeleteDialogText,
          tvDeleteDialogTitle, tvDeleteDialogWarning, viewDeleteSeparator);
    }
    // id still holds the value set just before the failed lookup, which is why it is assigned
    // before each search.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
