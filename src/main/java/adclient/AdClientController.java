package adclient;

import dispatch.EventDispatcher;
import dispatch.SeekDispatcher;
import player.AdAnalyticsTracker;

/**
 * The ad client of one player controller, built with its client bus, the primary seek bus, the
 * alarms and the delegate its events go to; no call uses them yet.
 */
public final class AdClientController implements AdAnalyticsTracker.ControllerListener {

    public AdClientController(EventDispatcher<?> clientEvents, SeekDispatcher seekEvents, AlarmDispatcher alarms,
                              EventDelegate delegate) {
    }

    @Override
    public void onControllerAttached(AdAnalyticsTracker player) {
    }
}
