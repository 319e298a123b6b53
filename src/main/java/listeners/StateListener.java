/*
 * Listener type whose one method, onState, receives a StateEvent.
 */
package listeners;

import events.Listener;

import events.StateEvent;

public interface StateListener extends Listener {

    void onState(StateEvent stateEvent);
}
