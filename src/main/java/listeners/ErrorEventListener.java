/*
 * Listener type whose one method, onControl, receives a ControlEvent.
 */
package listeners;

import events.ControlEvent;

import events.Listener;

public interface ErrorEventListener extends Listener {
    void onControl(ControlEvent controlEvent);
}
