/*
 * Binds an inflated layout with a ConstraintLayout root exposing four buttons, a guideline and an
 * email text view. bind looks up the six views in field order and builds the binding only when all
 * exist; the first missing id ends the search and is named by resource in a NullPointerException.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.IdRes2;

import com.google.android.material.button.MaterialButton;

public final class VerifyEmailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnDone;

  @NonNull
  public final Button btnResend;

  @NonNull
  public final MaterialButton btnSend;

  @NonNull
  public final Button btnStartAgain;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final TextView tvEmail;

  /**
   * Private; bind is the only way to build an instance.
   */
  private VerifyEmailBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnDone,
      @NonNull Button btnResend, @NonNull MaterialButton btnSend, @NonNull Button btnStartAgain,
      @NonNull Guideline guideline, @NonNull TextView tvEmail) {
    this.rootView = rootView;
    this.btnDone = btnDone;
    this.btnResend = btnResend;
    this.btnSend = btnSend;
    this.btnStartAgain = btnStartAgain;
    this.guideline = guideline;
    this.tvEmail = tvEmail;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VerifyEmailBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      id = IdRes2.btnDone;
      // The Button-typed lookups accept any Button subclass, while btnSend must be a
      // MaterialButton; a view of the wrong class throws ClassCastException here or at the
      // matching assignment.
      Button btnDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      id = IdRes2.btnResend;
      Button btnResend = ViewBindings.findChildViewById(rootView, id);
      if (btnResend == null) {
        break missingId;
      }

      id = IdRes2.btnSend;
      MaterialButton btnSend = ViewBindings.findChildViewById(rootView, id);
      if (btnSend == null) {
        break missingId;
      }

      id = IdRes2.btnStartAgain;
      Button btnStartAgain = ViewBindings.findChildViewById(rootView, id);
      if (btnStartAgain == null) {
        break missingId;
      }

      id = IdRes2.guideline;
      // The guideline is looked up like any other child, so it too must be present under this id.
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = IdRes2.tvEmail;
      TextView tvEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvEmail == null) {
        break missingId;
      }

      // Casting the root to ConstraintLayout throws ClassCastException for other root types.
      return new VerifyEmailBinding((ConstraintLayout) rootView, btnDone, btnResend, btnSend,
          btnStartAgain, guideline, tvEmail);
    }
    // id holds the last id assigned, which is the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
