/*
 * Listener type whose one method, onPause, receives a PauseEvent.
 */
package listeners;

import events.Listener;

import events.PauseEvent;

public interface PauseListener extends Listener {
    void onPause(PauseEvent pauseEvent);
}
