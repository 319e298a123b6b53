/*
 * Listener type whose one method, onIdle, receives an IdleEvent.
 */
package listeners;

import events.IdleEvent;

import events.Listener;

public interface IdleListener extends Listener {
    void onIdle(IdleEvent event);
}
