/*
 * Pairs one playlist item with its int index and the tracker held by PlayerEvent; the getters
 * return both unchanged.
 */
package events;

import androidx.annotation.NonNull;

import com.jwplayer.pub.api.media.playlists.PlaylistItem;

import player.AdAnalyticsTracker;

public class PlaylistItemEvent extends PlayerEvent {
    private final PlaylistItem item;

    private final int index;

    /**
     * index comes before item here, while PlaylistItemStatusEvent takes item first and index last.
     */
    public PlaylistItemEvent(@NonNull AdAnalyticsTracker player, int index, @NonNull PlaylistItem item) {
        super( player);
        this.index = index;
        this.item = item;
    }

    public int getIndex() {
        return index;
    }

    @NonNull
    public PlaylistItem getItem() {
        return item;
    }
}
