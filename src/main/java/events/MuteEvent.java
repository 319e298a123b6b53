/*
 * Carries only the tracker held by PlayerEvent; the type is the message.
 */
package events;

import androidx.annotation.NonNull;

import player.AdAnalyticsTracker;

public class MuteEvent extends PlayerEvent {

    public MuteEvent( @NonNull AdAnalyticsTracker player) {
        super(player );
    }
}
