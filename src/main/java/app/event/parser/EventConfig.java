package app.event.parser;

import java.util.List;

import dispatch.AdEventBus;
import dispatch.CaptionsDispatcher;
import dispatch.ControlsDispatcher;
import dispatch.EventDispatcher;
import dispatch.PlaybackDispatcher;
import dispatch.PlayerSetupDispatcher;
import dispatch.QualityDispatcher;
import dispatch.SeekDispatcher;
import jsbridge.EventBridge;

/**
 * The event plumbing a web player is set up with: the core JS bridges whose scripts the page
 * runs first with the core buses, and the buses of the player set up first (primary) and of the
 * second one.
 */
public final class EventConfig {
    /** The bridges that inject their scripts into the page, and the buses every player shares. */
    public static final class Core {
        public final List<EventBridge> jsHandlers;
        public final PlaybackDispatcher mediaEvents;
        public final QualityDispatcher qualityEvents;
        public final CaptionsDispatcher captionEvents;

        public Core(List<EventBridge> jsHandlers, PlaybackDispatcher mediaEvents, QualityDispatcher qualityEvents,
                    CaptionsDispatcher captionEvents) {
            this.jsHandlers = jsHandlers;
            this.mediaEvents = mediaEvents;
            this.qualityEvents = qualityEvents;
            this.captionEvents = captionEvents;
        }
    }

    /**
     * The buses of one player. The alarm, client and track buses are handed on to the ad client
     * and the player controllers, which fix no event kind for them.
     */
    public static final class Buses {
        public final SeekDispatcher seekDispatcher;
        public final AdEventBus playerEvents;
        public final PlaybackDispatcher adEvents;
        public final PlayerSetupDispatcher consoleEvents;
        public final PlayerSetupDispatcher errorEvents;
        public final ControlsDispatcher viewEvents;
        public final EventDispatcher<?> alarmEvents;
        public final EventDispatcher<?> clientEvents;
        public final EventDispatcher<?> trackEvents;

        public Buses(SeekDispatcher seekDispatcher, AdEventBus playerEvents, PlaybackDispatcher adEvents,
                     PlayerSetupDispatcher consoleEvents, PlayerSetupDispatcher errorEvents, ControlsDispatcher viewEvents,
                     EventDispatcher<?> alarmEvents, EventDispatcher<?> clientEvents, EventDispatcher<?> trackEvents) {
            this.seekDispatcher = seekDispatcher;
            this.playerEvents = playerEvents;
            this.adEvents = adEvents;
            this.consoleEvents = consoleEvents;
            this.errorEvents = errorEvents;
            this.viewEvents = viewEvents;
            this.alarmEvents = alarmEvents;
            this.clientEvents = clientEvents;
            this.trackEvents = trackEvents;
        }
    }

    public final Core core;
    public final Buses primary;
    public final Buses secondary;

    public EventConfig(Core core, Buses primary, Buses secondary) {
        this.core = core;
        this.primary = primary;
        this.secondary = secondary;
    }
}
