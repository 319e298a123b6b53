/*
 * Fragment base that injects dependencies on attach and routes getContext() and layout inflation
 * through a wrapper Context tied to this fragment. Both onAttach overloads call
 * initializeContext() and then inject(). initializeContext() builds the wrapper and reads the
 * get-context fix flag once, from the first host context it sees. inject() casts the component
 * from O() to PuzzleFragmentInjector and runs at most once. The FragmentComponentManager behind
 * O() is created lazily under double-checked locking.
 */
package com.jaltevio.article.puzzle;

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

public abstract class PuzzleArticleFragmentBase extends Fragment implements b{
    private ContextWrapper contextWrapper;

    /**
     * When true, getContext() returns the existing wrapper instead of null after the host context
     * is gone.
     */
    private boolean disableGetContextFix;

    private volatile FragmentComponentManager componentManager;

    /**
     * This object is used only as the lock for building componentManager.
     */
    private final Object lock = new Object();

    private boolean injected = false;

    PuzzleArticleFragmentBase() {
        super();
    }

    PuzzleArticleFragmentBase(int contentLayoutId) {
        super(contentLayoutId);
    }

    private void initializeContext() {
        // Only the first call, while the wrapper is still null, builds anything, so later attaches
        // keep the original wrapper and flag.
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            disableGetContextFix = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public final FragmentComponentManager componentManager() {
        if (componentManager == null) {
            synchronized (lock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    protected void inject() {
        if (!injected) {
            injected = true;
            ((PuzzleFragmentInjector) O())
                    .inject(ui.d_2.<PuzzleArticleFragment>a(this));
        }
    }

    @Override
    public Context getContext() {
        // Example: after detach, super.getContext() is null. With the flag false this returns
        // null; with it true, the wrapper built earlier is returned.
        if (super.getContext() == null && !disableGetContextFix) {
            return null;
        }
        initializeContext();
        return contextWrapper;
    }

    @Override
    @CallSuper
    public void onAttach(Context context) {
        super.onAttach(context);
        initializeContext();
        // inject() checks the injected flag, so when both onAttach overloads run during the same
        // attach, only the first one injects.
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // The inflater is cloned with a wrapper built from it, so views inflated for this fragment
        // see a Context linked to the fragment.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @CallSuper
    @MainThread
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The condition holds when no wrapper exists yet, or when the wrapper resolves to this
        // same activity; reattaching to a different activity makes it false.
        c_2.d(
                contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained.");
        initializeContext();
        inject();
    }

    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    @Override
    public final Object O() {
        return componentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // View-model creation goes through Hilt's fragment factory, which wraps the superclass
        // default factory.
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
