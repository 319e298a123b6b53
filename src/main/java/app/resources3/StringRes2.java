/*
 * Holds int identifiers for string resources under the 0x7f14 prefix as static final constants,
 * with no methods or state. The text itself is not here; each value only names an entry. Values
 * rise with the names sorted by character code, so hours_one (0x7f140182) sits just before
 * houseads_follow_subtitle (0x7f140183) because 'r' sorts before 's'.
 */
package app.resources3;

public final class StringRes2 {
  public static final int app_name = 0x7f140023;
  public static final int article_detail_time_format = 0x7f140040;
  public static final int bookmarks_title = 0x7f140052;
  public static final int button_connection_refresh = 0x7f140061;
  /**
   * The error_no_connection_* strings (0x7f140100 to 0x7f140102) and the error_unknown_* strings
   * (0x7f140106 to 0x7f140108) each form their own consecutive run.
   */
  public static final int error_no_connection_content_desc = 0x7f140100;
  public static final int error_no_connection_info_text = 0x7f140101;
  public static final int error_no_connection_lead_text = 0x7f140102;
  public static final int error_unknown_content_desc = 0x7f140106;
  public static final int error_unknown_description = 0x7f140107;
  public static final int error_unknown_title = 0x7f140108;
  public static final int feature_disc_add_topic_primary_text = 0x7f14014a;
  public static final int feature_disc_add_topic_secondary_text = 0x7f14014b;
  public static final int feature_disc_authors_primary_text = 0x7f14014c;
  public static final int feature_disc_authors_secondary_text = 0x7f14014d;
  public static final int followed_tags_menu_edit = 0x7f14016b;
  /**
   * hours_many and hours_one are two separate entries; nothing in this class chooses between them
   * by count, so that choice falls to whoever reads them.
   */
  public static final int hours_many = 0x7f140181;
  public static final int hours_one = 0x7f140182;
  public static final int houseads_follow_subtitle = 0x7f140183;
  public static final int houseads_follow_title = 0x7f140184;
  public static final int houseads_lightdark_subtitle = 0x7f140185;
  public static final int houseads_lightdark_title = 0x7f140186;
  public static final int houseads_tapatag_subtitle = 0x7f140187;
  public static final int houseads_tapatag_title = 0x7f140188;
  public static final int icons_dynamic_font = 0x7f14018a;
  public static final int just_now = 0x7f14018e;
  public static final int legal_highlight_privacy = 0x7f1401de;
  public static final int legal_highlight_terms = 0x7f1401df;
  public static final int legal_warning_terms_conditions = 0x7f1401e0;
  public static final int loading = 0x7f1401e7;
  public static final int loading_articles_bottom_text = 0x7f1401e8;
  public static final int loading_articles_content_desc = 0x7f1401e9;
  public static final int loading_articles_top_text = 0x7f1401ea;
  /**
   * minutes_many and minutes_one pair up the same way as the hours fields, at 0x7f140222 and
   * 0x7f140223.
   */
  public static final int minutes_many = 0x7f140222;
  public static final int minutes_one = 0x7f140223;
  public static final int native_ad_advertisement = 0x7f14028f;
  public static final int remove_ads = 0x7f1402c2;
  public static final int sections_icon = 0x7f1402cd;
  public static final int share = 0x7f1402ce;
  /**
   * snackbar_topic_added (0x7f1402da) and snackbar_topic_removed (0x7f1402dc) are not adjacent
   * values, so one cannot be derived from the other by adding one.
   */
  public static final int snackbar_topic_added = 0x7f1402da;
  public static final int snackbar_topic_removed = 0x7f1402dc;
  public static final int toolbar_navigation_content_desc = 0x7f14033b;
  public static final int trinity_mirror_format_pattern = 0x7f140366;
  public static final int web_view_error_message = 0x7f14041f;
}
