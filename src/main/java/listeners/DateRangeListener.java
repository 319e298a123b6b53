/*
 * Listener type whose one method, onDateRange, receives a DateRangeEvent.
 */
package listeners;

import events.DateRangeEvent;

import events.Listener;

public interface DateRangeListener extends Listener {
    void onDateRange(DateRangeEvent dateRangeEvent);
}
