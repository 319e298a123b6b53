/*
 * Listener type whose one method, onRate, receives a RateEvent.
 */
package listeners;

import events.Listener;

import events.RateEvent;

public interface VisibilityListener extends Listener {
    void onRate(RateEvent rateEvent);
}
