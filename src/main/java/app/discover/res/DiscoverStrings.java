/*
 * Re-exposes string ids for the discover screens from R.string in app.discover.res under identical
 * names.
 */
package app.discover.res;

public final class DiscoverStrings {
    public static final int discover_authors_title = R.string.discover_authors_title;

    /**
     * Authors and tags each have their own empty-list string.
     */
    public static final int discover_followed_authors_empty = R.string.discover_followed_authors_empty;

    /**
     * The removed and undo strings are separate ids, so their text can change independently.
     */
    public static final int discover_followed_items_removed = R.string.discover_followed_items_removed;

    public static final int discover_followed_items_undo = R.string.discover_followed_items_undo;

    public static final int discover_followed_tags_empty = R.string.discover_followed_tags_empty;

    public static final int discover_header_subtext = R.string.discover_header_subtext;

    public static final int discover_tags_title = R.string.discover_tags_title;

    public static final int discover_toolbar_title = R.string.discover_toolbar_title;
}
