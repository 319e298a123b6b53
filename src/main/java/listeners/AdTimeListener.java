/*
 * Listener type whose one method, onAdBreak, receives an AdBreakEvent2.
 */
package listeners;

import events.AdBreakEvent2;

import events.Listener;

public interface AdTimeListener extends Listener {
    void onAdBreak(AdBreakEvent2 adBreakEvent2);
}
