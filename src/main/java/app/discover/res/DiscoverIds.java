/*
 * Re-exposes view and navigation ids for the discover and followed-content screens as static int
 * fields, each taken from the R.id entry with the same name. R is unqualified and unimported, so
 * it resolves to the R class in app.discover.res. Each field name matches its resource name letter
 * for letter, so renaming a resource means changing both sides.
 */
package app.discover.res;

public final class DiscoverIds {
    /**
     * The two action ids point toward the followed authors and followed tags destinations, paired
     * with followedAuthorsFragment and followedTagsFragment below.
     */
    public static final int actionToFollowedAuthors = R.id.actionToFollowedAuthors;

    public static final int actionToFollowedTags = R.id.actionToFollowedTags;

    public static final int action_edit = R.id.action_edit;

    /**
     * These three ids share the prefix of the activity_followed_content layout id in
     * DiscoverLayouts.
     */
    public static final int activity_followed_content_fragment = R.id.activity_followed_content_fragment;

    public static final int activity_followed_content_root = R.id.activity_followed_content_root;
    public static final int activity_followed_content_toolbar = R.id.activity_followed_content_toolbar;

    /**
     * An appbar id is also declared in WelveRixIds.
     */
    public static final int appbar = R.id.appbar;

    public static final int btnDelete = R.id.btnDelete;

    public static final int clEmptyContentContainer = R.id.clEmptyContentContainer;

    public static final int discoverFragment = R.id.discoverFragment;

    /**
     * discover_group_name and discovery_group_name, declared further down, are separate fields
     * bound to separate R.id entries that differ only by the letter y.
     */
    public static final int discover_group_name = R.id.discover_group_name;

    public static final int discover_icon_background = R.id.discover_icon_background;
    public static final int discover_root = R.id.discover_root;

    public static final int discover_tablet_selection_background = R.id.discover_tablet_selection_background;

    public static final int discover_topic_icon = R.id.discover_topic_icon;
    public static final int discover_topic_name = R.id.discover_topic_name;
    public static final int discover_topic_toggle = R.id.discover_topic_toggle;

    public static final int discovery_group_container = R.id.discovery_group_container;

    public static final int discovery_group_name = R.id.discovery_group_name;

    /**
     * With discoverFragment, these give three fragment ids: discover, followed authors and
     * followed tags.
     */
    public static final int followedAuthorsFragment = R.id.followedAuthorsFragment;
    public static final int followedTagsFragment = R.id.followedTagsFragment;

    /**
     * Authors and tags each get an icon id and an icon background id, while the name and toggle
     * ids below are shared between both kinds of followed item.
     */
    public static final int followed_author_icon = R.id.followed_author_icon;
    public static final int followed_author_icon_background = R.id.followed_author_icon_background;

    public static final int followed_item_name = R.id.followed_item_name;

    public static final int followed_item_toggle = R.id.followed_item_toggle;
    public static final int followed_tag_icon = R.id.followed_tag_icon;
    public static final int followed_tag_icon_background = R.id.followed_tag_icon_background;

    /**
     * Author and tag ids come in pairs here and in the mcv and counter ids that follow.
     */
    public static final int ivDiscoverAuthorsIcon = R.id.ivDiscoverAuthorsIcon;
    public static final int ivDiscoverTagsIcon = R.id.ivDiscoverTagsIcon;

    public static final int lavEmptyAnimation = R.id.lavEmptyAnimation;

    public static final int mcvDiscoverFollowedAuthors = R.id.mcvDiscoverFollowedAuthors;
    public static final int mcvDiscoverFollowedTags = R.id.mcvDiscoverFollowedTags;

    public static final int rvDiscover = R.id.rvDiscover;
    public static final int rvFollowedContent = R.id.rvFollowedContent;

    public static final int tbFollowedContent = R.id.tbFollowedContent;

    public static final int tlbDiscover = R.id.tlbDiscover;

    /**
     * Counter text ids for followed authors and followed tags; the count-based wording sits in
     * DiscoverPlurals.
     */
    public static final int tvDiscoverFollowedAuthorsCounter = R.id.tvDiscoverFollowedAuthorsCounter;
    public static final int tvDiscoverFollowedTagsCounter = R.id.tvDiscoverFollowedTagsCounter;

    public static final int tvTitle = R.id.tvTitle;
}
