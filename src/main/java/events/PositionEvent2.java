/*
 * Event holding a start and an end as doubles, fixed at construction and read through getters.
 */
package events;

import androidx.annotation.NonNull;

import player.AdAnalyticsTracker;

public class PositionEvent2 extends PlayerEvent {

    private final double start;
    private final double end;

    /**
     * start and end are stored as given, so end may be less than start.
     */
    public PositionEvent2(@NonNull AdAnalyticsTracker adAnalyticsTracker, double start, double end) {
        super(adAnalyticsTracker);
        this.start = start;
        this.end = end;
    }

    public double getEnd() {
        return end;
    }

    public double getStart() {
        return start;
    }
}
