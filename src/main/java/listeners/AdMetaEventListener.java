/*
 * Listener type whose one method, onAdMeta, receives an AdMetaEvent.
 */
package listeners;

import events.AdMetaEvent;

import events.Listener;

public interface AdMetaEventListener extends Listener {
    void onAdMeta(AdMetaEvent adMetaEvent);
}
