/*
 * Payload-free event whose constructor just forwards the tracker to PlayerEvent.
 */
package events;

import androidx.annotation.NonNull;

import player.AdAnalyticsTracker;

public class ResetEvent extends PlayerEvent {

    public ResetEvent(@NonNull AdAnalyticsTracker adAnalyticsTracker) {
        super(adAnalyticsTracker);
    }

}
