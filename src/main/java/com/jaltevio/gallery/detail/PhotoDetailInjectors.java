package com.jaltevio.gallery.detail;

import photos.PhotoPageDependency;

public final class PhotoDetailInjectors {

    /**
     * Writes the field directly, so PhotoPageFragment must keep photoPageDependency non-private.
     */
    public static void injectFragmentField(PhotoPageFragment fragment, PhotoPageDependency fragField) {
        fragment.photoPageDependency = fragField;
    }
}
