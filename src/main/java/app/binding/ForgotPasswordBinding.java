/*
 * Inflates or binds a layout with a LinearLayout root holding a fragment container and a toolbar.
 * Both inflate overloads end in bind, which finds the two views by id and throws a
 * NullPointerException naming the first one missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.IdRes2;
import app.resources.LayoutRes2;

public final class ForgotPasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FragmentContainerView fcvForgotPasswordFragment;

  @NonNull
  public final Toolbar toolbar;

  private ForgotPasswordBinding(@NonNull LinearLayout rootView,
      @NonNull FragmentContainerView fcvForgotPasswordFragment, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.fcvForgotPasswordFragment = fcvForgotPasswordFragment;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ForgotPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the layout is inflated standalone, so the root's layout parameters from the
    // XML are not created.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ForgotPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly; the root is added to the parent below only when
    // attachToParent is true, and a null parent in that case throws NullPointerException at
    // addView.
    View root = inflater.inflate(LayoutRes2.activity_forgot_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing view throws while the root is already in the
    // parent.
    return bind(root);
  }

  @NonNull
  public static ForgotPasswordBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      id = IdRes2.fcvForgotPasswordFragment;
      FragmentContainerView fcvForgotPasswordFragment = ViewBindings.findChildViewById(rootView, id);
      if (fcvForgotPasswordFragment == null) {
        break missingId;
      }

      id = IdRes2.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The LinearLayout cast throws ClassCastException for any other root type.
      return new ForgotPasswordBinding((LinearLayout) rootView, fcvForgotPasswordFragment, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
