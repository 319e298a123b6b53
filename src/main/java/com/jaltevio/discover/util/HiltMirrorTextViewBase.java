/*
 * Base text view that injects a MirrorTextView as soon as it is constructed. It casts a Hilt view
 * component, built on first use, to DiscoverViewInjector.
 */
package com.jaltevio.discover.util;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import dagger.hilt.android.internal.managers.ViewComponentManager;

public abstract class HiltMirrorTextViewBase extends AppCompatTextView implements ui.b {
    private boolean injected;

    private ViewComponentManager componentManager;

    HiltMirrorTextViewBase(final Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
          // This runs during construction, before any subclass field initializers. An initializer
          // on an injected field would therefore run afterwards and overwrite the injected value.
          injectViewOnce();
    }

    public final ViewComponentManager getComponentManager() {
        if (componentManager == null) { componentManager = createComponentManager(); }
        return componentManager;
    }

    /**
     * Passing false requests a component without fragment bindings.
     */
    protected ViewComponentManager createComponentManager() { return new ViewComponentManager(this, false); }

    protected void injectViewOnce() {
        // The flag is set before injecting, so a repeated call does nothing.
        if (!injected) {
            injected = true;
            ((DiscoverViewInjector) O()).injectMirrorTextView((MirrorTextView) ui.d_2.a(this));
        }
    }

    @Override
    public final Object O() { return getComponentManager().generatedComponent(); }
}
