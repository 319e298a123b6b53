package player;

import com.jwplayer.pub.api.configuration.PlayerConfig;

/**
 * The player handed to every event and to every parser. Parts that need it register as
 * ControllerListener and are given it once it is attached.
 */
public interface AdAnalyticsTracker {

    /** The config the player was set up with; null for a player that keeps none. */
    default PlayerConfig getPlayerConfig() {
        return null;
    }

    interface ControllerListener {
        void onControllerAttached(AdAnalyticsTracker player);
    }
}
