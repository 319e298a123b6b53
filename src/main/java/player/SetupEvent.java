package player;

import com.jwplayer.pub.api.configuration.PlayerConfig;

import events.PlayerEvent;

/** Sent once the player has been set up; it carries the player and the config it was set up with. */
public class SetupEvent extends PlayerEvent {

    public final PlayerConfig config;

    public SetupEvent(AdAnalyticsTracker player, PlayerConfig config) {
        super(player);
        this.config = config;
    }
}
