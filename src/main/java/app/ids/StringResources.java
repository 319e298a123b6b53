/*
 * Holds int identifiers for string resources as static final constants: player error text, the
 * update-app dialog, queue titles, the notification channel and media button labels.
 */
package app.ids;

/**
 * Defines the string resources
 */
public final class StringResources {

    /**
     * Update-app dialog title and its positive and negative button labels, alongside the player
     * error message.
     */
    public static final int podcast_player_error = 2132017839;
    public static final int podcast_update_app_dialog_title = 2132017842;
    public static final int podcast_update_app_dialog_positive_btn = 2132017841;
    public static final int podcast_update_app_dialog_negative_btn = 2132017840;

    public static final int queue_title = 2132017849;
    public static final int random_queue_title = 2132017850;

    /**
     * Notification channel name and description, kept as a separate pair of ids.
     */
    public static final int notification_channel = 2132017817;
    public static final int notification_channel_description = 2132017818;

    public static final int label_backward = 2132017623;
    public static final int label_forward = 2132017624;

    public static final int label_play = 2132017626;
    public static final int label_pause = 2132017625;

    public static final int label_skip_previous = 2132017628;
    public static final int label_skip_next = 2132017627;

}
