package nextup;

import com.jwplayer.pub.api.media.playlists.PlaylistItem;

/**
 * The item the related feed now recommends as next up.
 */
public final class MetadataEvent {
    public final PlaylistItem item;

    public MetadataEvent(PlaylistItem item) {
        this.item = item;
    }
}
