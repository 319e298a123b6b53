/*
 * Holds int identifiers for drawable resources as static final constants, which Java inlines into
 * callers at compile time.
 */
package app.ids;

/**
 * Defines the drawable resources
 */
public final class DrawableResources {

    public static final int podcast_card_duration_bg = 2131231573;

    public static final int activity_podcast_player_media_button_ripple = 2131230892;

    /**
     * Mini player buttons; pause and play are separate drawables, so code showing playback state
     * picks one of them.
     */
    public static final int ic_mini_player_pause = 2131231253;
    public static final int ic_mini_player_play = 2131231254;
    public static final int ic_mini_player_close = 2131231252;

    public static final int podcast_player_toolbar_bg = 2131231574;

    public static final int podcast_seekbar_progress_drawable = 2131231575;
    public static final int podcast_seekbar_thumb = 2131231576;
    public static final int ic_podcast_mic = 2131231415;

    /**
     * Full player transport icons: play, pause, skip and seek in both directions, plus a smaller
     * play and pause pair.
     */
    public static final int ic_pod_pause = 2131231411;
    public static final int ic_pod_play = 2131231412;
    public static final int ic_pod_skip_previous = 2131231414;
    public static final int ic_pod_skip_next = 2131231413;
    public static final int ic_pod_backward = 2131231408;
    public static final int ic_pod_forward = 2131231409;
    public static final int ic_play_arrow = 2131231407;
    public static final int ic_pause_small = 2131231404;

    /**
     * Fallback artwork and the podcast notification icon.
     */
    public static final int ic_default_art  = 2131231165;

    public static final int ic_pod_notification = 2131231410;

}
