/*
 * Holds int identifiers for views under the 0x7f0a prefix as compile-time constants, with values
 * rising in name order.
 */
package app.resources3;

public final class IdRes2 {
  public static final int btnArticleDetailTag = 0x7f0a00e1;
  public static final int btnSubscription = 0x7f0a0113;
  public static final int button_refresh = 0x7f0a012a;
  public static final int cpiGeneralError = 0x7f0a01cb;
  /**
   * The seven general_error_* ids are consecutive, 0x7f0a02a4 to 0x7f0a02aa, in alphabetical
   * order.
   */
  public static final int general_error_bottom_guideline = 0x7f0a02a4;
  public static final int general_error_description = 0x7f0a02a5;
  public static final int general_error_image = 0x7f0a02a6;
  public static final int general_error_left_guideline = 0x7f0a02a7;
  public static final int general_error_mid_guideline = 0x7f0a02a8;
  public static final int general_error_right_guideline = 0x7f0a02a9;
  public static final int general_error_title = 0x7f0a02aa;
  /**
   * The two lblTwoLineView* ids are adjacent, with the first line before the second.
   */
  public static final int lblTwoLineViewFirstLine = 0x7f0a0331;
  public static final int lblTwoLineViewSecondLine = 0x7f0a0332;
  public static final int mcvAdView = 0x7f0a0380;
  public static final int tvAdTitle = 0x7f0a0585;
}
