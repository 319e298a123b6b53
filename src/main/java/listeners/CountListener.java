/*
 * Listener type whose one method, onCount, receives a CountEvent.
 */
package listeners;

import events.CountEvent;

import events.Listener;

public interface CountListener extends Listener {
    void onCount(CountEvent countEvent);
}
