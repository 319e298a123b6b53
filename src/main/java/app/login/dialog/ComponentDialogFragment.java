/*
 * Base for the login dialog fragment, which gets its fields from a per-fragment component. The
 * FragmentComponentManager is built on first request, and inject casts its component to
 * DialogFragmentInjector and hands it this fragment as a LoginDialogFragment. The context, the
 * layout inflaters and the default ViewModel factory are all wrapped around the same component.
 */
package app.login.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import contextfix.GetContextFix;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import ui.CastUtil;
import provision.ProvisionChecks;
import ui.ComponentManager;
import viewmodel.DefaultFactories;

public abstract class ComponentDialogFragment extends DialogFragment implements ComponentManager {
  private ContextWrapper contextWrapper;

  private boolean injectedContext;

  private volatile FragmentComponentManager componentManager;

  private final Object lock = new Object();

  private boolean injected = false;

  /**
   * The constructor is package-private, so only classes in app.login.dialog can extend this class.
   */
  ComponentDialogFragment() {
  }

  private void initContext() {
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      injectedContext = GetContextFix.isDisabled(super.getContext());
    }
  }

  /**
   * Returns the component manager for this {@code Fragment}, creating it on first use.
   */
  public final FragmentComponentManager getComponentManager() {
    // Double-checked locking: the volatile field lets later calls skip the lock, and the second
    // null test inside the lock stops two threads from each building a manager.
    if (componentManager == null) {
      synchronized (lock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /**
   * Runs at most once per instance. The concrete fragment must be a LoginDialogFragment for the
   * casts to hold.
   */
  protected void inject() {
    if (!injected) {
      injected = true;
      ((DialogFragmentInjector) generatedComponent()).inject((LoginDialogFragment) CastUtil.unsafeCast(this));
    }
  }

  @Override
  public Context getContext() {
    if (super.getContext() == null && !injectedContext) {
      return null;
    }
    initContext();
    return contextWrapper;
  }

  @CallSuper
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initContext();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater result = super.onGetLayoutInflater(savedInstanceState);
    // Cloning keeps the superclass inflater's settings but binds it to a wrapper over this
    // fragment, so views it inflates are created with that wrapper as their context.
    return result.cloneInContext(FragmentComponentManager.createContextWrapper(result, this));
  }

  @CallSuper
  @MainThread
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // The wrapper is never reset. A fragment first attached to activity A and later to activity B
    // therefore fails this check, because the wrapper still resolves to A.
    ProvisionChecks.checkState(
      contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
        "onAttach called multiple times with different Context! "
            + "Hilt Fragments should not be retained.");

    initContext();
    inject();
  }

  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultFactories.fragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
