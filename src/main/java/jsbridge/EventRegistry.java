package jsbridge;

import player.AdAnalyticsTracker;

/**
 * A bridge that subscribes to web player events: the script that subscribes it, and the player its
 * events are built around.
 */
public interface EventRegistry extends AdAnalyticsTracker.ControllerListener {

    String buildScript();

    void addListener(AdAnalyticsTracker player);

    /** The attached player is the one the bridge's events are built around. */
    @Override
    default void onControllerAttached(AdAnalyticsTracker player) {
        addListener(player);
    }
}
