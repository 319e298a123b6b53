package adclient;

import dispatch.EventDispatcher;
import dispatch.SeekDispatcher;
import player.AdAnalyticsTracker;

/**
 * The ad client of one player controller: its client bus, the primary seek bus, the alarms and
 * the delegate its events go to. It is given the player facade once that is attached.
 */
public final class AdClientController implements AdAnalyticsTracker.ControllerListener {
    private final EventDispatcher<?> clientEvents;
    private final SeekDispatcher seekEvents;
    private final AlarmDispatcher alarms;
    private final EventDelegate delegate;
    private AdAnalyticsTracker player;

    public AdClientController(EventDispatcher<?> clientEvents, SeekDispatcher seekEvents, AlarmDispatcher alarms,
                              EventDelegate delegate) {
        this.clientEvents = clientEvents;
        this.seekEvents = seekEvents;
        this.alarms = alarms;
        this.delegate = delegate;
    }

    @Override
    public void onControllerAttached(AdAnalyticsTracker player) {
        this.player = player;
    }
}
