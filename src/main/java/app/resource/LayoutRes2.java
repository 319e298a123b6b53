/*
 * Gives layout-kind resources fixed int names as compile-time constants that javac inlines into
 * each reading class. Entries follow ascending value, running strictly upward from 2131558428 to
 * 2131558765, so no two names share a value.
 */
package app.resource;

public final class LayoutRes2 {


    public static final int activity_article_puzzle = 2131558428;
    public static final int activity_article_wrapper = 2131558429;
    public static final int article_content_embedded = 2131558444;
    public static final int article_content_factbox = 2131558445;
    public static final int article_detail_bottom_toolbar_item = 2131558446;
    public static final int article_detail_lead_media = 2131558447;
    public static final int article_liveevent_content = 2131558448;
    public static final int article_progress_loader = 2131558449;
    public static final int article_webview_detail = 2131558450;
    public static final int author_follow_item = 2131558451;
    public static final int comment_count_content_type = 2131558468;
    public static final int dialog_author_bio = 2131558495;
    public static final int dialog_authors_follow = 2131558496;
    public static final int dialog_text_resize = 2131558498;
    public static final int fragment_article_detail = 2131558525;
    public static final int fragment_article_puzzle = 2131558526;
    public static final int fragment_comments = 2131558528;
    public static final int include_article_detail_fact_box = 2131558581;
    public static final int include_article_detail_lead_media_author = 2131558582;
    public static final int include_image_content_caption = 2131558583;
    public static final int overflowing_view = 2131558674;
    public static final int progress_dialog_view = 2131558693;
    public static final int taboola_feed_item = 2131558707;
    public static final int taboola_feed_title = 2131558708;
    /**
     * By name it would sort before overflowing_view; it sits here because 2131558712 comes after
     * 2131558708 on the line above.
     */
    public static final int melsadex_container = 2131558712;
    public static final int view_article_more_tags = 2131558745;
    public static final int view_cover_content_layout = 2131558746;
    public static final int web_error_view = 2131558765;
}
