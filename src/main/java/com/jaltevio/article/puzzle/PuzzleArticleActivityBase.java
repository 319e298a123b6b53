/*
 * Activity base that injects its dependencies once a Context becomes available. The constructor
 * registers a listener whose callback calls inject(), which casts the object from O() to
 * PuzzleActivityInjector and passes in this activity. O() delegates to the component manager's own
 * O(). That manager is created once under double-checked locking, and view-model creation is
 * routed through Hilt's activity factory, which wraps the default one.
 */
package com.jaltevio.article.puzzle;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import app.resources3.CallbackHolder;

import dagger.hilt.android.internal.managers.a_2;

import ui.b;

public abstract class PuzzleArticleActivityBase extends CallbackHolder implements b{
    /**
     * The field is volatile so that a thread skipping the lock still sees a fully built manager
     * once another thread has set it.
     */
    private volatile a_2 componentManager;

    private final Object lock = new Object();

    private boolean injected = false;

    PuzzleArticleActivityBase() {
        // The listener has to be registered in the constructor so that it is already in place when
        // the context is delivered; injection itself happens later, in the callback.
        registerContextListener();
    }

    public final a_2 componentManager() {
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
            // Because the flag is set before the call, any later context callback leaves the
            // existing injection in place.
            injected = true;
            ((PuzzleActivityInjector) O()).inject(
                    ui.d_2.<PuzzleArticleActivity>a(this));
        }
    }

    private void registerContextListener() {
        addOnContextAvailableListener(
                new OnContextAvailableListener() {
                    @Override
                    public void onContextAvailable(Context context) {
                        inject();
                    }
                });
    }

    protected a_2 createComponentManager() {
        return new a_2(this);
    }

    @Override
    public final Object O() {
        return componentManager().O();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt's activity factory wraps the superclass default factory, so view models Hilt knows
        // use its bindings and all others fall back to the default.
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(
                this, super.getDefaultViewModelProviderFactory());
    }
}
