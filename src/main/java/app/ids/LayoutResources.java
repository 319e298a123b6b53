/*
 * Holds int identifiers for podcast layouts, as static final constants inlined into callers at
 * compile time, covering the player activity and fragments, cards, the list, spacing and the mini
 * player container.
 */
package app.ids;

/**
 * Defines the layout resources
 */
public final class LayoutResources {

    public static final int activity_podcast_player = 2131558439;
    public static final int view_podcast_card = 2131558756;
    public static final int fragment_podcast_player = 2131558557;
    public static final int fragment_podcast_miniplayer = 2131558556;
    public static final int podcast_bottom_spacing_item = 2131558675;
    public static final int fragment_podcasts_list = 2131558558;
    public static final int podcasts_mini_player_container = 2131558676;

}
