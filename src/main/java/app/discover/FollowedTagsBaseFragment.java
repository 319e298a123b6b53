package app.discover;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.lifecycle.ViewModelProvider;

import com.jaltevio.discover.ui.followedcontent.tags.FollowedTagsFragment;

import app.discoverui.DiscoverBaseFragment;
import app.flags.ContextFlags;
import app.inject.Casts;
import app.inject.ComponentHolder;
import provision.ProvisionChecks;
import app.viewmodel.ViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;

public abstract class FollowedTagsBaseFragment extends DiscoverBaseFragment implements ComponentHolder {

  /**
   * Cached ContextWrapper for this fragment.
   */
  private ContextWrapper componentContext;

  /**
   * When set, getContext() returns the cached wrapper even if the framework context is gone.
   */
  private boolean hasContext;

  /**
   * A lazily-created component manager for this fragment.
   */
  private volatile FragmentComponentManager componentManager;

  /**
   * The lock for lazily initializing the {@link FragmentComponentManager}.
   */
  private final Object componentLock = new Object();

  /**
   * Whether the fragment has already been injected.
   */
  private boolean injected = false;

  @Override
  public Context getContext() {
    // Null only when the framework context is gone and hasContext is unset. Otherwise the cached
    // wrapper is returned, even after detach.
    if (super.getContext() == null && !hasContext) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  @CallSuper
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // Both attach overloads can run for one attach. The injected flag makes the second injectOnce
    // call a no-op.
    initializeComponentContext();
    injectOnce();
  }

  // Inflate layouts with the component context wrapper.
   @Override
   public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
     LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
     // This builds a new wrapper around the inflater's own context, not the cached
     // componentContext.
     return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
   }

   @CallSuper
   @MainThread
   @Override
   public void onAttach(Activity activity) {
     super.onAttach(activity);
     // Rejects attaching to a different activity, because the cached wrapper is built once and
     // would still point at the first one.
     Context wrappedContext = componentContext;
     ProvisionChecks.checkState(
         wrappedContext == null
             || FragmentComponentManager.findActivity(wrappedContext) == activity,
         "onAttach called multiple times with different Context! Hilt Fragments"
             + " should not be retained.");
     initializeComponentContext();
     injectOnce();
   }

  private void initializeComponentContext() {
    if (componentContext == null) {
      // Runs once per fragment instance. hasContext is read only here and is never refreshed when
      // the context later changes.
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      hasContext = ContextFlags.isGetContextFixDisabled(super.getContext());
    }
  }

  /**
   * Returns the lazily created {@link FragmentComponentManager}.
   */
  public final FragmentComponentManager componentManager() {
    // Double-checked locking. The volatile field lets later calls skip the lock, and the inner
    // check stops two threads from creating separate managers.
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /**
   * Creates the component manager. This method can be overridden to change the behavior of
   * the component manager.
   */
  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  /** Injects the fragment if not already injected. */
  protected void injectOnce() {
    // Both casts must hold: the component must implement FollowedTagsFragmentInjector, and this
    // must be a FollowedTagsFragment, or a ClassCastException is thrown.
    if (!injected) {
      // Set before injecting, so a failing injection is never retried.
      injected = true;
      ((FollowedTagsFragmentInjector) generatedComponent())
          .injectFollowedTagsFragment((FollowedTagsFragment) Casts.unsafeCast(this));
    }
  }

  @Override
  public final Object generatedComponent() {
    // The first call here creates the component manager.
    return componentManager().generatedComponent();
  }

  /**
   * @return The ViewModelProvider.Factory used for obtaining ViewModels for this Fragment.
   */
  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return ViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
