/*
 * Listener type whose one method, onItemIndex, receives an ItemIndexEvent.
 */
package listeners;

import events.ItemIndexEvent;

import events.Listener;

public interface TitleEventListener extends Listener {
    void onItemIndex(ItemIndexEvent itemIndexEvent);
}
