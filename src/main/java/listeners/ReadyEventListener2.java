/*
 * Listener type whose one method, onReady, receives a ReadyEvent.
 */
package listeners;

import events.Listener;

import events.ReadyEvent;

public interface ReadyEventListener2 extends Listener {
    void onReady(ReadyEvent readyEvent);
}
