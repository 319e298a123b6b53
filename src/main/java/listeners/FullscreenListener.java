/*
 * Listener type whose one method, onFullscreen, receives a FullscreenEvent.
 */
package listeners;

import events.FullscreenEvent;

import events.Listener;

public interface FullscreenListener extends Listener {
    void onFullscreen(FullscreenEvent fullscreenEvent);
}
