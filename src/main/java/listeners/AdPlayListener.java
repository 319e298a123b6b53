/*
 * Listener type whose one method, onAd, receives an AdEvent.
 */
package listeners;

import events.AdEvent;

import events.Listener;

public interface AdPlayListener extends Listener {
    void onAd(AdEvent adEvent);
}
