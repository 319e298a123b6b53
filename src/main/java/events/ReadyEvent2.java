/*
 * Event with no payload; it only passes the tracker to PlayerEvent.
 */
package events;

import androidx.annotation.NonNull;

import player.AdAnalyticsTracker;

public class ReadyEvent2 extends PlayerEvent {

    public ReadyEvent2(@NonNull AdAnalyticsTracker adAnalyticsTracker) {
        super(adAnalyticsTracker);
    }

}
