/*
 * Fragment base that links a BookmarksFragment to a Hilt fragment component and injects it on
 * first attach. Attaching builds one wrapped context, then the component manager, created on first
 * use, yields the component. That component is cast to BookmarksFragmentInjector and handed this
 * fragment. getContext, the layout inflater and the default view-model factory all go through that
 * wrapper or Hilt's factories, so views and view models built later share the same component.
 */
package com.jaltevio.bookmarks.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.lifecycle.ViewModelProvider;

import app.navigation.NavigationFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import ui.b;
import ui.c_2;

public abstract class HiltBookmarksFragmentBase extends NavigationFragment implements b {
    private ContextWrapper contextWrapper;

    /**
     * Set before the injector runs, so whichever attach callback comes second skips injection. It
     * is never cleared, so a failed injection is not retried.
     */
    private boolean injected = false;

    /**
     * The volatile field and the lock below make sure only one manager is created, even if two
     * threads ask at once.
     */
    private volatile FragmentComponentManager componentManager;

    private final Object componentManagerLock = new Object();

    HiltBookmarksFragmentBase(int contentLayoutId) { super(contentLayoutId); }

    private void ensureContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            // Stores Hilt's flag value rather than a plain true. When the flag is true, getContext
            // keeps returning the wrapper after detach.
            hasContextWrapperBeenSet = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    private boolean hasContextWrapperBeenSet;

    public final FragmentComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) { componentManager = createComponentManager(); }
            }
        }
        return componentManager;
    }

    protected FragmentComponentManager createComponentManager() { return new FragmentComponentManager(this); }

    protected void injectFragmentOnce() {
        if (!injected) {
            injected = true;
            ((BookmarksFragmentInjector) O()).injectBookmarksFragment(
                    (BookmarksFragment) ui.d_2.a(this));
        }
    }

    @Override
    public final Object O() { return getComponentManager().generatedComponent(); }

    @Override
    public Context getContext() {
        // Before the first attach the flag is still false, so this returns null. After detach it
        // also returns null, unless the stored flag was true.
        if (super.getContext() == null && !hasContextWrapperBeenSet) { return null; }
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
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater cloned =
                   super.onGetLayoutInflater(savedInstanceState);

        // Views inflated from this fragment's layouts get a context wrapped with this fragment, so
        // they can reach its component.
        LayoutInflater injectedCloned = cloned.cloneInContext(FragmentComponentManager.createContextWrapper(cloned, this));
        return injectedCloned;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt's factory wraps the superclass factory, which stays the fallback for view models
        // that Hilt does not create.
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    @CallSuper
    @MainThread
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        final ContextWrapper _contextWrapper = contextWrapper;
        // The condition holds only if no wrapper exists yet or the wrapper's activity is the one
        // now attaching. The wrapper is never rebuilt, so a different activity would leave it tied
        // to the old one.
        c_2.d(
                _contextWrapper == null || FragmentComponentManager.findActivity(_contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContextWrapper();
          injectFragmentOnce();
    }
}
