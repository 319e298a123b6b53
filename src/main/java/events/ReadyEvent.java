/*
 * Carries only the tracker held by PlayerEvent; the type is the message.
 */
package events;

import androidx.annotation.NonNull;

import player.AdAnalyticsTracker;

public class ReadyEvent extends PlayerEvent {

    public ReadyEvent(@NonNull AdAnalyticsTracker player) {
        super( player);
    }
}
