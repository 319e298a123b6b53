/*
 * Holds int identifiers for boolean resources under the 0x7f05 prefix; each field is an
 * identifier, not the flag itself.
 */
package app.resources3;

public final class BoolRes {
  public static final int isToolbarNestedScrollingEnabled = 0x7f050011;
  public static final int is_10inch_tablet = 0x7f050012;
  public static final int is_7inch_tablet = 0x7f050013;
  public static final int is_light_mode = 0x7f050014;
  public static final int is_tablet = 0x7f050015;
}
