/*
 * Pairs a playlist item with an enabled flag and an int index, beside the tracker held by
 * PlayerEvent; all three are stored as given.
 */
package events;

import androidx.annotation.NonNull;

import com.jwplayer.pub.api.media.playlists.PlaylistItem;

import player.AdAnalyticsTracker;

public class PlaylistItemStatusEvent extends PlayerEvent {

    private final PlaylistItem item;

    private final boolean enabled;

    private final int index;


    /**
     * Argument order is item, enabled, index, unlike PlaylistItemEvent's index then item.
     */
    public PlaylistItemStatusEvent(@NonNull AdAnalyticsTracker player, @NonNull PlaylistItem item, boolean enabled, int index) {
            super(player);
            this.enabled = enabled;
            this.item = item;
            this.index = index;
            }

}
