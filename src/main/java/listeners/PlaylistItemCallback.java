package listeners;

import com.jwplayer.pub.api.media.playlists.PlaylistItem;

/**
 * Asked for each playlist item the web player is about to play; it answers through the listener.
 */
public interface PlaylistItemCallback {
    void notifyItem(Listener listener, PlaylistItem item, int index);

    interface Listener {
    }
}
