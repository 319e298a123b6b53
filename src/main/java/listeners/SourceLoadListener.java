/*
 * Listener type whose one method, onSourceLoad, receives a SourceLoadEvent.
 */
package listeners;

import events.Listener;

import events.SourceLoadEvent;

public interface SourceLoadListener extends Listener {
    void onSourceLoad(SourceLoadEvent sourceLoadEvent);
}
