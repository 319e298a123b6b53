/*
 * Listener type whose one method, onList, receives a ListEvent.
 */
package listeners;

import events.Listener;

import events.ListEvent;

public interface ListListener extends Listener {
    void onList(ListEvent listEvent);
}
