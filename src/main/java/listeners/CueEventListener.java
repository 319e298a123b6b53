/*
 * Listener type whose one method, onFailure, receives a FailureEvent.
 */
package listeners;

import events.FailureEvent;

import events.Listener;

public interface CueEventListener extends Listener {

    void onFailure(FailureEvent error);
}
