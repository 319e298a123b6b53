/*
 * Base for LeadMediaBase views that pull in their dependencies during construction. inject() takes
 * the Hilt component from O(), casts it to LeadMediaInjector and passes this view to it. O() reads
 * that component from a ViewComponentManager, which is created on first use and reused on every
 * later call.
 */
package com.jaltevio.article.fragment.leadmedia;

import android.content.Context;
import android.util.AttributeSet;

import dagger.hilt.android.internal.managers.ViewComponentManager;

import ui.b;

public abstract class LeadMediaViewBase extends LeadMediaBase implements b{
    private ViewComponentManager componentManager;
    private boolean injected;

    LeadMediaViewBase(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        inject();
    }

    public final ViewComponentManager componentManager() {
        if (componentManager == null) {
            componentManager = createComponentManager();
        }
        return componentManager;
    }

    protected void inject() {
        // Injection runs at most once, because the flag is set before the injector is called.
        if (!injected) {
            injected = true;
            ((LeadMediaInjector) O()).inject(
                    ui.d_2.<LeadMediaView>a(this));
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
