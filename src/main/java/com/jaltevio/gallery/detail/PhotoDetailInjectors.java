package com.jaltevio.gallery.detail;

import placeholder.PlaceholderProvider;

public final class PhotoDetailInjectors {

    /**
     * Writes the field directly, so PhotoPageFragment must keep placeholderProvider non-private.
     */
    public static void injectFragmentField(PhotoPageFragment fragment, PlaceholderProvider fragField) {
        fragment.placeholderProvider = fragField;
    }
}
