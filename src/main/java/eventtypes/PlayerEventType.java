/*
 * Lists the player setup event types with the listener interface each is delivered through;
 * getName gives "setup", "ready" and "setupError".
 */
package eventtypes;

import events.Listener;

import listeners.TitleEventListener;
import listeners.VisibilityListener;

/**
 * PlayerEventType event types, each with the listener interface its dispatcher delivers to.
 */
public enum PlayerEventType implements EventType {
    SETUP(player.SetupListener.class),
    /**
     * The imported listeners.VisibilityListener, which events.listeners.VisibilityListener extends
     * for the center controls.
     */
    READY(VisibilityListener.class),
    SETUP_ERROR(TitleEventListener.class);

    private final Class<? extends Listener> listenerClass;

    PlayerEventType(Class<? extends Listener> listenerClass) {
        this.listenerClass = listenerClass;
    }

    @Override
    public String getName() {
        return EventType.jsName(this);
    }

    @Override
    public Class<? extends Listener> getListenerClass() {
        return listenerClass;
    }
}
