/*
 * Listener type whose one method, onSource, receives a SourceEvent.
 */
package listeners;

import events.Listener;

import events.SourceEvent;

public interface AdEventListener extends Listener {
    void onSource(SourceEvent sourceEvent);
}
