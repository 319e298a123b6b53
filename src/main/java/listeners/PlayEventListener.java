/*
 * Listener type whose one method, onFlag, receives a FlagEvent.
 */
package listeners;

import events.FlagEvent;

import events.Listener;

public interface PlayEventListener extends Listener {
    void onFlag(FlagEvent flagEvent);
}
