/*
 * Receives a PlaylistItem with its position, plus a Callback marker interface that declares no
 * methods.
 */
package listeners;

import com.jwplayer.pub.api.media.playlists.PlaylistItem;

public interface PlaylistItemListener {

    interface Callback {}

    void onPlaylistItem(Callback callback, PlaylistItem playlistItem, int position);
}
