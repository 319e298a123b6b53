/*
 * HiltDiscoverFragmentBase casts its Hilt component to this type to inject a DiscoverFragment.
 */
package com.jaltevio.discover.ui.discover;

public interface DiscoverFragmentInjector {
    public void injectDiscoverFragment(DiscoverFragment discoverFragment);

}
