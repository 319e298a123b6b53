package app.teaserres;

import com.mippin.android.bw.m1170.R;

/**
 * Dimension resource IDs of the teaser cards' images and media icons.
 */
public final class TeaserDimenIds {
  public static final int vert_large_teaser_image_height = R.dimen.vert_large_teaser_image_height;
  public static final int vert_small_teaser_image_height = R.dimen.vert_small_teaser_image_height;
  public static final int vert_small_teaser_media_icon_size = R.dimen.vert_small_teaser_media_icon_size;

  private TeaserDimenIds() {}
}
