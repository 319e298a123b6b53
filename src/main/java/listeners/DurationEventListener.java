/*
 * Listener type whose one method, onIndex, receives an IndexEvent.
 */
package listeners;

import events.IndexEvent;

import events.Listener;

public interface DurationEventListener extends Listener {
    void onIndex(IndexEvent indexEvent);
}
