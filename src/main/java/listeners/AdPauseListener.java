/*
 * Listener type whose one method, onAdSchedule, receives an AdSchedule.
 */
package listeners;

import events.AdSchedule;

import events.Listener;

public interface AdPauseListener extends Listener {
    void onAdSchedule(AdSchedule mAdObject);
}
