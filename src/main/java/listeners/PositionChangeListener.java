/*
 * Listener type whose one method, onPositionChange, receives a PositionChangeEvent.
 */
package listeners;

import events.Listener;

import events.PositionChangeEvent;

public interface PositionChangeListener extends Listener {
    void onPositionChange(PositionChangeEvent event);
}
