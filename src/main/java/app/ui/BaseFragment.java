/*
 * Gives fragments a Hilt component manager that is built lazily, a context wrapped for that
 * manager, and injection that runs at most once on attach. getComponentManager builds the manager,
 * and O returns its generated component. injectFragmentOnce passes that component to injectorFor
 * to find the method that takes this fragment's exact class, then calls it by reflection. Both
 * onAttach overloads wrap the context before injecting, and getContext and onGetLayoutInflater
 * hand out wrapped contexts. View models get Hilt's fragment factory, layered over the platform's
 * default.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.LayoutRes;
import androidx.annotation.MainThread;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import ui.b;
import ui.c_2;

/**
 * Base of the app's injected screens, in the shape of the per-screen Hilt bases (HiltBookmarksFragmentBase
 * and its siblings): it builds the component manager lazily, wraps the context and injects the fragment
 * once on attach. The fragment component implements one injector per screen (ScreenEntryPointBase); the
 * one whose method takes this screen's class injects it.
 */
public abstract class BaseFragment extends Fragment implements b {
  private ContextWrapper contextWrapper;

  /**
   * Holds Hilt's FragmentGetContextFix flag, read when the wrapper is built; while true,
   * getContext keeps returning the wrapper after the fragment's own context is gone.
   */
  private boolean hasContextWrapperBeenSet;

  /**
   * Both onAttach overloads call injectFragmentOnce, so this flag keeps injection to one per
   * instance.
   */
  private boolean injected = false;

  /**
   * Volatile so that a thread passing the unlocked check in getComponentManager sees a fully built
   * manager.
   */
  private volatile FragmentComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  protected BaseFragment(@LayoutRes int contentLayoutId) {
    super(contentLayoutId);
  }

  private void ensureContextWrapper() {
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      hasContextWrapperBeenSet = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  public final FragmentComponentManager getComponentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        // Rechecked under the lock so two threads racing past the first check build only one
        // manager.
        if (componentManager == null) {
          componentManager = new FragmentComponentManager(this);
        }
      }
    }
    return componentManager;
  }

  @Override
  public final Object O() {
    return getComponentManager().generatedComponent();
  }

  protected void injectFragmentOnce() {
    if (!injected) {
      injected = true;
      Object component = O();
      // Null when no injector interface method takes exactly this class; the fragment is then left
      // uninjected without error.
      Method method = InjectorsKt.injectorFor(component, this);
      if (method != null) {
        try {
          method.invoke(component, this);
        } catch (IllegalAccessException | InvocationTargetException e) {
          throw new IllegalStateException("Could not inject " + getClass().getName(), e);
        }
      }
    }
  }

  @Override
  public Context getContext() {
    // If the base context is null and the flag is false, this returns null rather than building a
    // wrapper around no context.
    if (super.getContext() == null && !hasContextWrapperBeenSet) {
      return null;
    }
    ensureContextWrapper();
    return contextWrapper;
  }

  @Override
  @CallSuper
  public void onAttach(Context context) {
    super.onAttach(context);
    ensureContextWrapper();
    injectFragmentOnce();
  }

  @Override
  @CallSuper
  @MainThread
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    c_2.d(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    ensureContextWrapper();
    injectFragmentOnce();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // The inflater is cloned around a context wrapper bound to this fragment, so views inflated
    // through it see that wrapper.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
