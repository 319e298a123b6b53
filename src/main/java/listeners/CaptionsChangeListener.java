/*
 * Listener type whose one method, onDuration, receives a DurationEvent.
 */
package listeners;

import events.DurationEvent;

import events.Listener;

public interface CaptionsChangeListener extends Listener {
    void onDuration(DurationEvent durationEvent);
}
