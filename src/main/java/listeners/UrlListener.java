/*
 * Listener type whose one method, onUrl, receives a UrlEvent.
 */
package listeners;

import events.Listener;

import events.UrlEvent;

public interface UrlListener extends Listener {
    void onUrl(UrlEvent event);
}
