/*
 * Carries only the tracker held by PlayerEvent; the class type itself is the whole message.
 */
package events;

import androidx.annotation.NonNull;

import player.AdAnalyticsTracker;

public class CompleteEvent extends PlayerEvent {

    public CompleteEvent(@NonNull AdAnalyticsTracker player) {
        super(player);
    }


}
