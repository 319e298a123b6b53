package eventtypes;

import events.Listener;

import listeners.ToggleListener;
import listeners.VisibilityEventListener;

/**
 * ControlsEventType event types, each with the listener interface its dispatcher delivers to.
 * Types given plain Listener have no payload and listener pair in the tree; their dispatcher
 * delivers none of them.
 */
public enum ControlsEventType implements EventType {
    CONTROLS(VisibilityEventListener.class),
    CONTROLBAR_VISIBILITY(ToggleListener.class),
    DISPLAY_CLICK(Listener.class);

    private final Class<? extends Listener> listenerClass;

    ControlsEventType(Class<? extends Listener> listenerClass) {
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
