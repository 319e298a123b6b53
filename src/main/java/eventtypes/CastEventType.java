package eventtypes;

import events.Listener;

import listeners.FlagsListener;

/**
 * CastEventType event types, each with the listener interface its dispatcher delivers to.
 */
public enum CastEventType implements EventType {
    CAST(FlagsListener.class);

    private final Class<? extends Listener> listenerClass;

    CastEventType(Class<? extends Listener> listenerClass) {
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
