/*
 * Listener type whose one method, onPlaylistLoad, receives a PlaylistLoadEvent.
 */
package listeners;

import events.Listener;

import events.PlaylistLoadEvent;

public interface PlaylistLoadListener extends Listener {
    void onPlaylistLoad(PlaylistLoadEvent event);
}
