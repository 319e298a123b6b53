/*
 * HiltPhotoDetailFragmentAlt casts its Hilt component to this type to inject a PhotoPageFragment.
 */
package com.jaltevio.gallery.detail;

public interface PhotoDetailEntryPoint {
    void injectDetailFragment(PhotoPageFragment detailFragment);
}
