/*
 * Holds int identifiers for layouts under the 0x7f0d prefix; the horizontal and vertical general
 * error layouts are adjacent, 0x7f0d00ae and 0x7f0d00af.
 */
package app.resources3;

public final class LayoutRes2 {
  public static final int general_error_view_horizontal = 0x7f0d00ae;
  public static final int general_error_view_vertical = 0x7f0d00af;
  public static final int houseads_light_dark = 0x7f0d00b1;
  public static final int houseads_tap_a_tag = 0x7f0d00b2;
  public static final int houseads_tap_follow = 0x7f0d00b3;
  public static final int mpu_advert_container = 0x7f0d00ce;
  public static final int view_two_line = 0x7f0d016b;
}
