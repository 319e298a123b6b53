/*
 * Holds a playlist's id, title and item list beside the tracker held by PlayerEvent, each set once
 * in the constructor.
 */
package events;

import androidx.annotation.NonNull;

import com.jwplayer.pub.api.media.playlists.PlaylistItem;

import java.util.List;

import player.AdAnalyticsTracker;

public class PlaylistLoadEvent extends PlayerEvent {

    @NonNull
    private final String id;

    @NonNull
    private final String title;

    @NonNull
    private final List<PlaylistItem> items;

    /**
     * id and title are both String, so swapping them still compiles; the list is kept by
     * reference.
     */
    public PlaylistLoadEvent(@NonNull AdAnalyticsTracker player, @NonNull String id, @NonNull String title, @NonNull List<PlaylistItem> items) {
        super( player);
        this.id = id;
        this.title = title;
        this.items = items;
    }
}
