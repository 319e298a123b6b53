/*
 * Re-exposes drawable ids for the news digest screens as static int fields copied from the
 * R.drawable entries of the same names in app.welverix.res.
 */
package app.welverix.res;

public final class WelveRixDrawableIds {
    public static final int ic_notifications = R.drawable.ic_notifications;

    /**
     * The notify button has a selector id plus separate normal and pressed shape ids.
     */
    public static final int selector_notify_button_background = R.drawable.selector_notify_button_background;
    /**
     * Footer index circles come as a filled and an unfilled shape, next to the footer background
     * shape.
     */
    public static final int shape_digest_footer_filled_index_circle_background = R.drawable.shape_digest_footer_filled_index_circle_background;

    public static final int shape_digest_footer_index_circle_background = R.drawable.shape_digest_footer_index_circle_background;
    public static final int shape_news_digest_footer_background = R.drawable.shape_news_digest_footer_background;

    public static final int shape_notify_button_background = R.drawable.shape_notify_button_background;
    public static final int shape_notify_button_pressed_background = R.drawable.shape_notify_button_pressed_background;
}
