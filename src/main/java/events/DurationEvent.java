/*
 * Event carrying a single double duration, set once at construction and returned unchanged by
 * getDuration with no range check.
 */
package events;

import androidx.annotation.NonNull;

import player.AdAnalyticsTracker;

public class DurationEvent extends PlayerEvent {

    private final double duration;

    public DurationEvent(@NonNull AdAnalyticsTracker adAnalyticsTracker, double duration) {
        super(adAnalyticsTracker);
        this.duration = duration;
    }

    public double getDuration() {
        return duration;
    }
}
