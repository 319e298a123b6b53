/*
 * Listener type whose one method, onPlaylist, receives a PlaylistEvent.
 */
package listeners;

import events.Listener;

import events.PlaylistEvent;

public interface PlaylistSizeListener extends Listener {

    void onPlaylist(PlaylistEvent playlistEvent);
}
