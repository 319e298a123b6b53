/*
 * Returns the result of passing the DiscoverViewModel class name through vi.b.c.
 */
package com.jaltevio.discover.ui.discover;

public final class DiscoverViewModelKeyProvider implements app.factory.ValueFactory {

    public static String viewModelKeyName() {
        return vi.b.c(DiscoverViewModelKey.discoverViewModelClassName());
    }
}
