/*
 * Listener type whose one method, onPosition, receives a PositionEvent.
 */
package listeners;

import events.Listener;

import events.PositionEvent;

public interface ReadyEventListener extends Listener {
    void onPosition(PositionEvent positionEvent);
}
