package nextup;

import com.jwplayer.pub.api.media.playlists.PlaylistItem;

import java.util.List;

/**
 * The list of items the related feed loaded to play next, in place of the playlist.
 */
public final class NextUpListEvent {
    public final List<PlaylistItem> items;

    public NextUpListEvent(List<PlaylistItem> items) {
        this.items = items;
    }
}
