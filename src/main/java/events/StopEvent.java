/*
 * Event carrying no data; the tracker is all it gives PlayerEvent.
 */
package events;

import androidx.annotation.NonNull;

import player.AdAnalyticsTracker;

public class StopEvent extends PlayerEvent {

    public StopEvent(@NonNull AdAnalyticsTracker adAnalyticsTracker) {
        super(adAnalyticsTracker);
    }

}
