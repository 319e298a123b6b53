package com.jaltevio.gallery.list;

/**
 * The fragment component implements this; BaseFragment injects PhotoGalleryFragment through the method whose parameter
 * is its class.
 */
public interface GalleryListFragmentInjector {
    void injectPhotoGalleryFragment(PhotoGalleryFragment photoGalleryFragment);
}
