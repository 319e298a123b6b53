/*
 * Listener type whose one method, onFlags, receives a FlagsEvent.
 */
package listeners;

import events.FlagsEvent;

import events.Listener;

public interface FlagsListener extends Listener {
    void onFlags(FlagsEvent flagsEvent);
}
