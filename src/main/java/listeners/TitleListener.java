/*
 * Listener type whose one method, onTitle, receives a TitleEvent.
 */
package listeners;

import events.Listener;

import events.TitleEvent;

public interface TitleListener extends Listener {

    void onTitle(TitleEvent titleEvent);
}
