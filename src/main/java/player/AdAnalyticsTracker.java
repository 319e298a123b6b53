package player;

/**
 * The player handed to every event and to every parser. Parts that need it register as
 * ControllerListener and are given it once it is attached.
 */
public interface AdAnalyticsTracker {

    interface ControllerListener {
        void onControllerAttached(AdAnalyticsTracker player);
    }
}
