/*
 * Carries only the tracker held by PlayerEvent; the class type itself is the whole message.
 */
package events;

import androidx.annotation.NonNull;

import player.AdAnalyticsTracker;

public class FullscreenEvent extends PlayerEvent {

    public FullscreenEvent(@NonNull AdAnalyticsTracker player) {
        super(player );
    }
}
