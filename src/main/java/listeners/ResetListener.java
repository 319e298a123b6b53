/*
 * Listener type whose one method, onReset, receives a ResetEvent.
 */
package listeners;

import events.Listener;

import events.ResetEvent;

public interface ResetListener extends Listener {

    void onReset(ResetEvent resetEvent);
}
