package player;

import events.PlayerEvent;

/** Sent once the player has been set up; it carries only the player. */
public class SetupEvent extends PlayerEvent {

    public SetupEvent(AdAnalyticsTracker player) {
        super(player);
    }
}
