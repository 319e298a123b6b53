/*
 * Base FrameLayout that fills in its own dependencies through Hilt while it is being constructed.
 * The constructor calls inject(), which asks O() for the view's component, casts it to
 * ArticleContentViewInjector and passes this view in. The ViewComponentManager behind O() is
 * created on first request and reused afterwards.
 */
package com.jaltevio.article.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import dagger.hilt.android.internal.managers.ViewComponentManager;

import ui.b;

public abstract class ArticleFrameLayoutBase extends FrameLayout implements b{
    private ViewComponentManager componentManager;
    private boolean injected;

    ArticleFrameLayoutBase(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        // This runs inside the superclass constructor, before any subclass field initializers run,
        // so an initializer on an injected field would overwrite the injected value.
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
            // The flag is set before the injector is called, so a second inject() does nothing
            // even if the first call threw.
            injected = true;
            ((ArticleContentViewInjector) O()).inject(
                    ui.d_2.a(this));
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
