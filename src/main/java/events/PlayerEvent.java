/*
 * Base of the events here: holds the tracker passed in by subclass constructors, with no null
 * check, and hands it back through getPlayer.
 */
package events;

import player.AdAnalyticsTracker;

public class PlayerEvent {

    private final AdAnalyticsTracker player;


    public PlayerEvent(AdAnalyticsTracker player) {
        this.player = player;
    }


    public AdAnalyticsTracker getPlayer() {
        return player;
    }

}
