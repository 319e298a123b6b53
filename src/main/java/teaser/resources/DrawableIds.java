package teaser.resources;

import com.mippin.android.bw.m1170.R;

/**
 * Drawable resource IDs of the teaser cards' tag backgrounds.
 */
public final class DrawableIds {
  public static final int teaser_tag_background = R.drawable.teaser_tag_background;
  public static final int teaser_tag_opinion_background = R.drawable.teaser_tag_opinion_background;

  private DrawableIds() {}
}
