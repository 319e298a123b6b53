/*
 * The constructor hands the tracker to PlayerEvent and stores the item, flag and position in final
 * fields, which the three getters return unchanged.
 */
package events;

import androidx.annotation.NonNull;

import com.jwplayer.pub.api.media.playlists.PlaylistItem;

import player.AdAnalyticsTracker;

/** The item that starts playing, whether it started by itself, and its position. */
public class PlaylistIndexEvent extends PlayerEvent {

    private final PlaylistItem item;
    private final boolean auto;
    private final int position;

    public PlaylistIndexEvent(@NonNull AdAnalyticsTracker player, @NonNull PlaylistItem item, boolean auto, int position) {
        super(player);
        this.item = item;
        this.auto = auto;
        this.position = position;
    }

    @NonNull
    public PlaylistItem getItem() {
        return item;
    }

    public boolean isAuto() {
        return auto;
    }

    /**
     * Returned as given to the constructor, which checks no range.
     */
    public int getPosition() {
        return position;
    }
}
