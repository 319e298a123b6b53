/*
 * Listener type whose one method, onTime, receives a TimeEvent.
 */
package listeners;

import events.Listener;

import events.TimeEvent;

public interface MuteEventListener extends Listener {
    void onTime(TimeEvent timeEvent);
}
