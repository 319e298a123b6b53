/*
 * Listener type whose one method, onToggle, receives a ToggleEvent.
 */
package listeners;

import events.Listener;

import events.ToggleEvent;

public interface ToggleListener extends Listener {

    void onToggle(ToggleEvent toggleEvent);
}
