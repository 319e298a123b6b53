package feedmodel;

import com.jwplayer.pub.api.media.playlists.PlaylistItem;

import java.util.List;

/**
 * Items the related feed loaded; null when it loaded none.
 */
public final class PlaylistResult {
    public final List<PlaylistItem> items;

    public PlaylistResult(List<PlaylistItem> items) {
        this.items = items;
    }
}
