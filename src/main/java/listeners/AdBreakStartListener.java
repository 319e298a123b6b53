/*
 * Listener type whose one method, onSetup, receives a SetupEvent.
 */
package listeners;

import events.Listener;

import events.SetupEvent;

public interface AdBreakStartListener extends Listener {
    void onSetup(SetupEvent setupEvent);
}
