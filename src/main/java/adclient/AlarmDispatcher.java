package adclient;

import dispatch.EventDispatcher;
import dispatch.PlaybackDispatcher;
import dispatch.PlayerSetupDispatcher;

/**
 * The ad client's alarms: the alarm buses of both players with the error, console and ad buses
 * they report to. The component factory builds it and hands it to the ad client and the player
 * controller; no caller calls it yet.
 */
public final class AlarmDispatcher {
    private final EventDispatcher<?> primaryAlarms;
    private final EventDispatcher<?> secondaryAlarms;
    private final PlayerSetupDispatcher errorEvents;
    private final PlayerSetupDispatcher consoleEvents;
    private final PlaybackDispatcher adEvents;

    public AlarmDispatcher(EventDispatcher<?> primaryAlarms, EventDispatcher<?> secondaryAlarms,
                           PlayerSetupDispatcher errorEvents, PlayerSetupDispatcher consoleEvents, PlaybackDispatcher adEvents) {
        this.primaryAlarms = primaryAlarms;
        this.secondaryAlarms = secondaryAlarms;
        this.errorEvents = errorEvents;
        this.consoleEvents = consoleEvents;
        this.adEvents = adEvents;
    }
}
