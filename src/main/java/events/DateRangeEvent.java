/*
 * Event that marks a time span with a string id and double start and end values, and reports a
 * marker type.
 */
package events;

import androidx.annotation.NonNull;

import player.AdAnalyticsTracker;

public class DateRangeEvent extends PlayerEvent {

    private final String id;
    private final double start;
    private final double end;

    public DateRangeEvent(@NonNull AdAnalyticsTracker adAnalyticsTracker, @NonNull String id, double start, double end) {
        super(adAnalyticsTracker);
        this.id = id;
        this.start = start;
        this.end = end;
    }

    public double getEnd() {
        return end;
    }

    /**
     * Always returns UNKNOWN in this class; the method is not final, so subclasses can override
     * it.
     */
    public MarkerType getType() {
        return MarkerType.UNKNOWN;
    }

    @NonNull
    public String getId() {
        return id;
    }

    public double getStart() {
        return start;
    }

    public enum MarkerType {
        UNKNOWN,
        DATE_RANGE,
        PROGRAM_DATE_TIME
    }
}
