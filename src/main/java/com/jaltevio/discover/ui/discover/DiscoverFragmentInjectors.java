/*
 * Static setter that writes a SignInView straight into a DiscoverFragment field.
 */
package com.jaltevio.discover.ui.discover;

import app.views.SignInView;

public final class DiscoverFragmentInjectors {

    public static void injectNavigator(DiscoverFragment fragment, SignInView navigator) {
        fragment.signInView = navigator;
    }

}
