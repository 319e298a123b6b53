/*
 * Listener type whose one method, onPlaylistItem, receives a PlaylistItemEvent.
 */
package listeners;

import events.Listener;

import events.PlaylistItemEvent;

public interface FullscreenEventListener extends Listener {
    void onPlaylistItem(PlaylistItemEvent playlistItemEvent);
}
