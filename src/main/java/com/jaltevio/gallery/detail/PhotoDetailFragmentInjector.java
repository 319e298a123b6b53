/*
 * HiltPhotoDetailFragmentBase casts its Hilt component to this type to inject a
 * PhotoDetailFragment.
 */
package com.jaltevio.gallery.detail;

public interface PhotoDetailFragmentInjector {
    void injectPhotoDetailFragment(PhotoDetailFragment photoDetailFragment);
}
