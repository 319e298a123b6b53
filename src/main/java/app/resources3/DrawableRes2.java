/*
 * Holds int identifiers for drawable resources under the 0x7f08 prefix as compile-time constants,
 * so their values are copied into callers when those callers are compiled. Values rise with the
 * names sorted by character code, from article_media_share_btn_bg (0x7f0800b1) up to tag_house_ad
 * (0x7f08039e).
 */
package app.resources3;

public final class DrawableRes2 {
  public static final int article_media_share_btn_bg = 0x7f0800b1;
  public static final int dark_mode_house_ad = 0x7f080137;
  public static final int following_house_ad = 0x7f080196;
  public static final int ic_arrow_back_article = 0x7f08019f;
  public static final int ic_arrow_back_primary = 0x7f0801a0;
  public static final int ic_arrow_back_white = 0x7f0801a1;
  public static final int ic_bookmarks = 0x7f0801a8;
  /**
   * ic_checkbox_off and ic_checkbox_on are adjacent values, 0x7f0801b4 and 0x7f0801b5, with off
   * first because its name sorts first.
   */
  public static final int ic_checkbox_off = 0x7f0801b4;
  public static final int ic_checkbox_on = 0x7f0801b5;
  public static final int ic_close = 0x7f0801b8;
  public static final int ic_comment = 0x7f0801b9;
  public static final int ic_edit = 0x7f0801c2;
  public static final int ic_fab_delete = 0x7f0801c4;
  /**
   * The three ic_general_error_* drawables are consecutive, 0x7f0801c8 to 0x7f0801ca.
   */
  public static final int ic_general_error_loading = 0x7f0801c8;
  public static final int ic_general_error_no_connection = 0x7f0801c9;
  public static final int ic_general_error_web = 0x7f0801ca;
  public static final int ic_launcher_background = 0x7f080208;
  public static final int ic_launcher_foreground = 0x7f080209;
  public static final int ic_light_dark = 0x7f08020a;
  public static final int ic_mode_edit = 0x7f080217;
  public static final int ic_mode_edit_close = 0x7f080218;
  public static final int ic_play = 0x7f0802ae;
  public static final int ic_profile_default_avatar = 0x7f0802bd;
  public static final int ic_subscription = 0x7f0802c8;
  public static final int ic_tapatag = 0x7f0802ce;
  public static final int ic_topic_checked_v2 = 0x7f0802d6;
  public static final int placeholder_solid_gray = 0x7f080352;
  /**
   * The shape_article_index_* pair is adjacent, 0x7f080387 and 0x7f080388, because the plain
   * circle name sorts before the filled one.
   */
  public static final int shape_article_index_circle_background = 0x7f080387;
  public static final int shape_article_index_filled_circle_background = 0x7f080388;
  public static final int shape_divider_dotted = 0x7f08038b;
  public static final int shape_primary = 0x7f080393;
  public static final int shape_round_background = 0x7f080396;
  public static final int shape_rounded_red = 0x7f080397;
  public static final int tag_house_ad = 0x7f08039e;
}
