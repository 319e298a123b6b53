/*
 * Listener type whose one method, onComplete, receives a CompleteEvent.
 */
package listeners;

import events.CompleteEvent;

import events.Listener;

public interface CompleteListener extends Listener {
    void onComplete(CompleteEvent event);
}
