package feedmodel;

import com.jwplayer.pub.api.media.playlists.PlaylistItem;

/**
 * The related feed moved on to another item.
 */
public final class ItemChange {
    public final PlaylistItem item;

    public ItemChange(PlaylistItem item) {
        this.item = item;
    }
}
