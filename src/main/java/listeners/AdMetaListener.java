/*
 * Listener type whose one method, onAdBreak, receives an AdBreakEvent.
 */
package listeners;

import events.AdBreakEvent;

import events.Listener;

public interface AdMetaListener extends Listener {
    void onAdBreak(AdBreakEvent adBreakEvent);
}
