/*
 * Re-exposes drawable resource ids for the discover screens as static int fields, each copying the
 * R.drawable entry of the same name. R is neither qualified nor imported, so it resolves to the R
 * class in app.discover.res.
 */
package app.discover.res;

public final class DiscoverDrawableIds {
    public static final int active_element_background = R.drawable.active_element_background;

    public static final int circle_background = R.drawable.circle_background;

    /**
     * These two animated-vector ids form a pair named for opposite transitions, checked to
     * unchecked and unchecked to checked.
     */
    public static final int discover_avd_checked_unchecked = R.drawable.discover_avd_checked_unchecked;
    public static final int discover_avd_unchecked_checked = R.drawable.discover_avd_unchecked_checked;

    public static final int discover_footer_background = R.drawable.discover_footer_background;

    public static final int discover_header_background = R.drawable.discover_header_background;
    public static final int discover_topic = R.drawable.discover_topic;

    /**
     * ic_author and ic_tag each have a matching placeholder id declared just below them.
     */
    public static final int ic_author = R.drawable.ic_author;

    public static final int ic_author_placeholder = R.drawable.ic_author_placeholder;

    public static final int ic_tag = R.drawable.ic_tag;

    public static final int ic_tag_placeholder = R.drawable.ic_tag_placeholder;

    /**
     * The tablet topic icon comes as a checked and unchecked pair, while only an unchecked v2 icon
     * is listed for the non-tablet topic.
     */
    public static final int ic_topic_tablet_checked_v2 = R.drawable.ic_topic_tablet_checked_v2;
    public static final int ic_topic_tablet_unchecked_v2 = R.drawable.ic_topic_tablet_unchecked_v2;

    public static final int ic_topic_unchecked_v2 = R.drawable.ic_topic_unchecked_v2;
}
