/*
 * Carries one double, duration, beside the tracker; getDuration returns it as passed, with no
 * check.
 */
package events;

import androidx.annotation.NonNull;

import player.AdAnalyticsTracker;

public class TimeEvent extends PlayerEvent {

    private final double duration;

    public TimeEvent(@NonNull AdAnalyticsTracker player, double duration) {
        super(  player);
        this.duration = duration;
    }

    public double getDuration() {
        return duration;
    }
}
