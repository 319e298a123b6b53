/*
 * Fragment base that links a PhotoDetailFragment to a Hilt fragment component and injects it the
 * first time it attaches. It offers a no-argument constructor and one taking a layout id. On
 * attach it builds a single wrapped context, gets the component from a manager created on first
 * use, casts it to PhotoDetailFragmentInjector and passes this fragment in. getContext, the layout
 * inflater and the default view-model factory all go through that wrapper or Hilt's factories.
 */
package com.jaltevio.gallery.detail;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import ui.b;
import ui.c_2;

public abstract class HiltPhotoDetailFragmentBase extends Fragment implements b {
    private ContextWrapper contextWrapper;

    /**
     * Set before the injector call, so the second attach callback does not inject again. It is
     * never reset, so an injection that throws is not attempted again.
     */
    private boolean injected = false;

    /**
     * The volatile field and the lock below ensure a single manager is created, even when two
     * threads ask at once.
     */
    private volatile FragmentComponentManager componentManager;

    private final Object componentManagerLock = new Object();

    HiltPhotoDetailFragmentBase() { super(); }

    private void ensureContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            // Records Hilt's flag value, not a plain true. If the flag is true, getContext still
            // returns the wrapper after detach.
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
            ((PhotoDetailFragmentInjector) O()).injectPhotoDetailFragment(
                    (PhotoDetailFragment) ui.d_2.a(this));
        }
    }

    @Override
    public final Object O() { return getComponentManager().generatedComponent(); }

    @Override
    public Context getContext() {
        // Returns null before the first attach, since the flag is still false. After detach it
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

        // Inflated views get a context wrapped with this fragment, which lets them reach its
        // component.
        LayoutInflater injectedCloned = cloned.cloneInContext(FragmentComponentManager.createContextWrapper(cloned, this));
        return injectedCloned;
    }

    HiltPhotoDetailFragmentBase(int contentLayoutId) { super(contentLayoutId); }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt's factory wraps the superclass factory, which still creates the view models that
        // Hilt does not.
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    @CallSuper
    @MainThread
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        final ContextWrapper _contextWrapper = contextWrapper;
        // True only when no wrapper exists yet or the wrapper's activity is the attaching one. The
        // wrapper is never rebuilt, so a different activity would leave it bound to the first.
        c_2.d(
                _contextWrapper == null || FragmentComponentManager.findActivity(_contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContextWrapper();
          injectFragmentOnce();
    }
}
