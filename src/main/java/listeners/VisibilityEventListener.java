/*
 * Listener type whose one method, onVisibility, receives a VisibilityEvent.
 */
package listeners;

import events.Listener;

import events.VisibilityEvent;

public interface VisibilityEventListener extends Listener {
    void onVisibility(VisibilityEvent visibilityEvent);
}
