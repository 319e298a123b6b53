/*
 * Gives a LollipopFixedWebView subclass its dependencies as soon as it is built. The constructor
 * calls inject() once. inject() takes the Hilt component from O(), which reads it from a
 * ViewComponentManager created lazily on first use and kept in a field, and passes the view to
 * ArticleViewInjector.inject.
 */
package com.jaltevio.article.fragment;

import android.content.Context;
import android.util.AttributeSet;

import com.jaltevio.sharedui.view.LollipopFixedWebView;

import dagger.hilt.android.internal.managers.ViewComponentManager;

import ui.b;

/**
 * Injects members during construction; the object from O() must implement ArticleViewInjector
 * or the cast throws.
 */
public abstract class ArticleWebViewBase extends LollipopFixedWebView implements b{
    private ViewComponentManager componentManager;
    private boolean injected;

    ArticleWebViewBase(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        inject();
    }

    public final ViewComponentManager componentManager() {
        if (componentManager == null) {
            componentManager = createComponentManager();
        }
        return componentManager;
    }

    protected void inject() {
        if (!injected) {
            // Setting the flag first means a repeated inject() call, whether from a subclass
            // override or a second invocation, cannot inject the same view twice.
            injected = true;
            ((ArticleViewInjector) O()).inject(
                    ui.d_2.<MirrorWebView>a(this));
        }
    }

    @Override
    public final Object O() {
        return componentManager().generatedComponent();
    }

    protected ViewComponentManager createComponentManager() {
        return new ViewComponentManager(this, false);
    }
}
