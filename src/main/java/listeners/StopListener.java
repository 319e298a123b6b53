/*
 * Listener type whose one method, onStop, receives a StopEvent.
 */
package listeners;

import events.Listener;

import events.StopEvent;

public interface StopListener extends Listener {
    void onStop(StopEvent stopEvent);
}
