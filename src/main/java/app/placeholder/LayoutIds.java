/*
 * Exposes the two gallery layout resource ids as constants for code outside the resource package.
 */
package app.placeholder;

import com.mippin.android.bw.m1170.R;

/** Layouts of the photo gallery screens. */
public final class LayoutIds {
  public static final int fragment_photo_gallery = R.layout.fragment_photo_gallery;
  public static final int fragment_photo_gallery_page = R.layout.fragment_photo_gallery_page;

  private LayoutIds() {}
}
