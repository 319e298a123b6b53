/*
 * Listener type whose one method, onReady, receives a ReadyEvent2.
 */
package listeners;

import events.Listener;

import events.ReadyEvent2;

public interface ReadyListener extends Listener {
    void onReady(ReadyEvent2 event);
}
