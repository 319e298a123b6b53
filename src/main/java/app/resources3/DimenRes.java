/*
 * Holds int identifiers for dimension resources under the 0x7f07 prefix, as static final constants
 * with no methods or state. The values are identifiers, not sizes: textSizeBody1 is 0x7f0703aa
 * whatever size that entry names. Values rise with the names sorted by character code, as in
 * tab_layout_height (0x7f0703a2) before tagButtonCornerRadius (0x7f0703a3), since 'b' sorts before
 * 'g'.
 */
package app.resources3;

public final class DimenRes {
  public static final int article_detail_content_margin_left = 0x7f07005d;
  public static final int article_detail_content_margin_right = 0x7f07005e;
  /**
   * avatarSizeLarge, Medium and Small are consecutive in alphabetical order of their suffixes, so
   * nothing about their sizes can be read from the values.
   */
  public static final int avatarSizeLarge = 0x7f07006c;
  public static final int avatarSizeMedium = 0x7f07006d;
  public static final int avatarSizeSmall = 0x7f07006e;
  public static final int buttonCornerRadius = 0x7f070072;
  public static final int buttonHeight = 0x7f070073;
  public static final int buttonSmallHeight = 0x7f070074;
  /**
   * The general_error_* dimensions form one consecutive run of ten values, 0x7f070133 to
   * 0x7f07013c.
   */
  public static final int general_error_button_margin_top = 0x7f070133;
  public static final int general_error_description_margin_top = 0x7f070134;
  public static final int general_error_gap_big = 0x7f070135;
  public static final int general_error_gap_extra_big = 0x7f070136;
  public static final int general_error_gap_mini = 0x7f070137;
  public static final int general_error_gap_normal = 0x7f070138;
  public static final int general_error_gap_small = 0x7f070139;
  public static final int general_error_image_margin_top = 0x7f07013a;
  public static final int general_error_image_width = 0x7f07013b;
  public static final int general_error_margin_bottom = 0x7f07013c;
  public static final int iconSize = 0x7f070146;
  public static final int iconSizeLarge = 0x7f070147;
  public static final int iconSizeSmall = 0x7f070148;
  public static final int imageCornerRadius = 0x7f070149;
  public static final int letterSpacingBody1 = 0x7f07017c;
  public static final int lineSpacingExtraH5 = 0x7f07017d;
  public static final int lineSpacingExtraH6 = 0x7f07017e;
  public static final int lineSpacingExtraParagraph = 0x7f07017f;
  public static final int lineSpacingExtraSubtitle1 = 0x7f070180;
  public static final int lineSpacingExtraSubtitle2 = 0x7f070181;
  public static final int listSingleItemHeight = 0x7f070182;
  public static final int listSubheadingHeight = 0x7f070183;
  public static final int listTwoLineDenseHeight = 0x7f070184;
  public static final int liveCircleSize = 0x7f070185;
  /**
   * Unlike ViewGroup.LayoutParams.MATCH_PARENT, which is -1, this is a positive identifier,
   * 0x7f07025d, so it cannot stand in for that constant.
   */
  public static final int match_parent = 0x7f07025d;
  public static final int mpu_advert_height = 0x7f070285;
  public static final int mpu_advert_width = 0x7f070286;
  public static final int myaccountTextOffset = 0x7f070359;
  public static final int paragraphVerticalMargin = 0x7f07036e;
  public static final int placeholder_logo_large_height = 0x7f07036f;
  public static final int placeholder_logo_large_width = 0x7f070370;
  public static final int progressbar_height = 0x7f070389;
  public static final int progressbar_width = 0x7f07038a;
  public static final int roundButtonCornerRadius = 0x7f07038b;
  public static final int tab_layout_height = 0x7f0703a2;
  public static final int tagButtonCornerRadius = 0x7f0703a3;
  public static final int textSizeBody1 = 0x7f0703aa;
  public static final int textSizeBody2 = 0x7f0703ab;
  public static final int textSizeCaption = 0x7f0703ac;
  /**
   * textSizeH1 through textSizeH6 are consecutive, 0x7f0703ad to 0x7f0703b2, in the same order as
   * the digits in their names.
   */
  public static final int textSizeH1 = 0x7f0703ad;
  public static final int textSizeH2 = 0x7f0703ae;
  public static final int textSizeH3 = 0x7f0703af;
  public static final int textSizeH4 = 0x7f0703b0;
  public static final int textSizeH5 = 0x7f0703b1;
  public static final int textSizeH6 = 0x7f0703b2;
  public static final int textSizeParagraph = 0x7f0703b3;
  public static final int textSizeSubtitle1 = 0x7f0703b4;
  public static final int textSizeSubtitle2 = 0x7f0703b5;
  public static final int textSizeSubtitle3 = 0x7f0703b6;
  public static final int toolbar_elevation = 0x7f0703b8;
  public static final int toolbar_logo_height = 0x7f0703b9;
  public static final int toolbar_logo_width = 0x7f0703ba;
  public static final int trinity_mirror_profile_margin_end = 0x7f0703d7;
  public static final int trinity_mirror_profile_margin_start = 0x7f0703d8;
  public static final int viewMargin = 0x7f07042f;
  /**
   * The viewMargin* variants sort by name rather than by size, so viewMarginLarge (0x7f070433)
   * comes right after viewMarginExtraSmall (0x7f070432).
   */
  public static final int viewMarginDoubleExtraLarge = 0x7f070430;
  public static final int viewMarginExtraLarge = 0x7f070431;
  public static final int viewMarginExtraSmall = 0x7f070432;
  public static final int viewMarginLarge = 0x7f070433;
  public static final int viewMarginSmall = 0x7f070434;
  public static final int viewMarginSmallest = 0x7f070435;
  public static final int viewMarginTripleExtraLarge = 0x7f070436;
  /**
   * Like match_parent, this is an identifier, 0x7f070438, and not
   * ViewGroup.LayoutParams.WRAP_CONTENT, which is -2.
   */
  public static final int wrap_content = 0x7f070438;
}
