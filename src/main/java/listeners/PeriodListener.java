/*
 * Listener type whose one method, onPeriod, receives a PeriodEvent.
 */
package listeners;

import events.Listener;

import events.PeriodEvent;

public interface PeriodListener extends Listener {

    void onPeriod(PeriodEvent periodEvent);
}
