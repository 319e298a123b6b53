/*
 * Re-exposes layout ids for the discover and followed-content screens as static int fields copied
 * from the same-named R.layout entries in app.discover.res.
 */
package app.discover.res;

public final class DiscoverLayouts {
    public static final int activity_followed_content = R.layout.activity_followed_content;

    /**
     * Six discover item layouts follow, covering bottom spacing, followed count, footer, group,
     * header and topic, with discover_toolbar set between the header and topic items.
     */
    public static final int discover_bottom_spacing_item = R.layout.discover_bottom_spacing_item;
    public static final int discover_followed_count_item = R.layout.discover_followed_count_item;
    public static final int discover_footer_item = R.layout.discover_footer_item;
    public static final int discover_group_item = R.layout.discover_group_item;
    public static final int discover_header_item = R.layout.discover_header_item;
    public static final int discover_toolbar = R.layout.discover_toolbar;
    public static final int discover_topic_item = R.layout.discover_topic_item;
    /**
     * The followed-content items have separate author and tag layouts plus a shared bottom spacing
     * layout.
     */
    public static final int followed_author_item = R.layout.followed_author_item;
    public static final int followed_item_bottom_spacing_item = R.layout.followed_item_bottom_spacing_item;
    public static final int followed_tag_item = R.layout.followed_tag_item;
    public static final int fragment_discover = R.layout.fragment_discover;
    public static final int fragment_followed_item = R.layout.fragment_followed_item;
}
