/*
 * Listener type whose one method, onPlaylistIndex, receives a PlaylistIndexEvent.
 */
package listeners;

import events.Listener;

import events.PlaylistIndexEvent;

public interface PlaylistIndexListener extends Listener {
    void onPlaylistIndex(PlaylistIndexEvent playlistIndexEvent);
}
