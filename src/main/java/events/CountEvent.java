/*
 * Event that carries one int count, fixed at construction and read back through getCount; the
 * value is not range-checked.
 */
package events;

import androidx.annotation.NonNull;

import player.AdAnalyticsTracker;

public class CountEvent extends PlayerEvent {

    private final int count;

    public CountEvent(@NonNull AdAnalyticsTracker adAnalyticsTracker, int count) {
        super(adAnalyticsTracker);
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
