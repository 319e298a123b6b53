package app.event.parser;

import java.util.List;

import dispatch.PlayerSetupDispatcher;
import jsbridge.EventBridge;

/**
 * The event plumbing a web player is set up with: the core JS bridges whose scripts the page
 * runs first, and the primary buses its console messages go to.
 */
public final class EventConfig {
    /** The bridges that inject their scripts into the page. */
    public static final class Core {
        public final List<EventBridge> jsHandlers;

        public Core(List<EventBridge> jsHandlers) {
            this.jsHandlers = jsHandlers;
        }
    }

    /** The buses of the player that is set up first. */
    public static final class Primary {
        public final PlayerSetupDispatcher consoleEvents;

        public Primary(PlayerSetupDispatcher consoleEvents) {
            this.consoleEvents = consoleEvents;
        }
    }

    public final Core core;
    public final Primary primary;

    public EventConfig(Core core, Primary primary) {
        this.core = core;
        this.primary = primary;
    }
}
