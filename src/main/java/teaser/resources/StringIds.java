package teaser.resources;

import com.mippin.android.bw.m1170.R;

/**
 * String resource IDs of the teaser cards' tooltips.
 */
public final class StringIds {
  public static final int teaser_bookmarks_tooltip = R.string.teaser_bookmarks_tooltip;
  public static final int teaser_comments_tooltip = R.string.teaser_comments_tooltip;
  public static final int teaser_tag_tooltip = R.string.teaser_tag_tooltip;

  private StringIds() {}
}
