/*
 * Listener type whose one method, onPosition, receives a PositionEvent2.
 */
package listeners;

import events.Listener;

import events.PositionEvent2;

public interface SeekEventListener extends Listener {
    void onPosition(PositionEvent2 positionEvent);
}
