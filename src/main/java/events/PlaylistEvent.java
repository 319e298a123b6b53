/*
 * Carries a list of playlist items with the tracker from PlayerEvent. getItems returns the
 * caller's list itself, not a copy, so changes made through it reach the caller.
 */
package events;

import androidx.annotation.NonNull;

import com.jwplayer.pub.api.media.playlists.PlaylistItem;

import java.util.List;

import player.AdAnalyticsTracker;

public class PlaylistEvent extends PlayerEvent {

    @NonNull
    private final List<PlaylistItem> items;


    public PlaylistEvent(@NonNull AdAnalyticsTracker player, @NonNull List<PlaylistItem> items ) {
        super( player );
        this.items = items;
    }

    @NonNull
    public List<PlaylistItem> getItems() {
        return items;
    }
}
