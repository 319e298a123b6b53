/*
 * Listener type whose one method, onIndex, receives an IndexEvent2.
 */
package listeners;

import events.IndexEvent2;

import events.Listener;

public interface IndexListener extends Listener {
    void onIndex(IndexEvent2 indexEvent2);
}
