/*
 * Carries one double rate with the tracker from PlayerEvent, stored as given with no range check.
 */
package events;

import androidx.annotation.NonNull;

import player.AdAnalyticsTracker;

public class RateEvent extends PlayerEvent {
    private final double rate;

    public RateEvent (@NonNull AdAnalyticsTracker player, double rate) {
        super(player );
        this.rate = rate;
    }
}
