/*
 * Inflates or binds a layout whose LinearLayout root holds a fragment container and a toolbar.
 * Both inflate overloads hand the new root to bind. bind looks up the container, then the toolbar,
 * and throws a NullPointerException with the resource name of the first id not found.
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

public final class LoginOrRegisterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FragmentContainerView fcvLoginOrRegisterFragment;

  @NonNull
  public final Toolbar toolbar;

  private LoginOrRegisterBinding(@NonNull LinearLayout rootView,
      @NonNull FragmentContainerView fcvLoginOrRegisterFragment, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.fcvLoginOrRegisterFragment = fcvLoginOrRegisterFragment;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginOrRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, so XML layout parameters on the root are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginOrRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false third argument keeps the inflater from attaching; attachToParent decides below,
    // and true with a null parent fails at addView.
    View root = inflater.inflate(LayoutRes2.activity_login_or_register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginOrRegisterBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      id = IdRes2.fcvLoginOrRegisterFragment;
      FragmentContainerView fcvLoginOrRegisterFragment = ViewBindings.findChildViewById(rootView, id);
      if (fcvLoginOrRegisterFragment == null) {
        break missingId;
      }

      // The toolbar id is looked up with the same IdRes2 field as in ForgotPasswordBinding.
      id = IdRes2.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The LinearLayout cast fails with ClassCastException on any other root type.
      return new LoginOrRegisterBinding((LinearLayout) rootView, fcvLoginOrRegisterFragment,
          toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
