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

    public AlarmDispatcher(EventDispatcher<?> primaryAlarms, EventDispatcher<?> secondaryAlarms,
                           PlayerSetupDispatcher errorEvents, PlayerSetupDispatcher consoleEvents, PlaybackDispatcher adEvents) {
    }
}
