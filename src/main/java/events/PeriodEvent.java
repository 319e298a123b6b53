/*
 * Event describing a period by an int index and double start and end values; each is fixed at
 * construction and read through its own getter.
 */
package events;

import androidx.annotation.NonNull;

import player.AdAnalyticsTracker;

public class PeriodEvent extends PlayerEvent {

    private final int index;
    private final double start;
    private final double end;

    /**
     * No check ties start to end or bounds the index.
     */
    public PeriodEvent(@NonNull AdAnalyticsTracker adAnalyticsTracker, int index, double start, double end) {
        super(adAnalyticsTracker);
        this.index = index;
        this.start = start;
        this.end = end;
    }

    public int getIndex() {
        return index;
    }

    public double getEnd() {
        return end;
    }

    public double getStart() {
        return start;
    }
}
