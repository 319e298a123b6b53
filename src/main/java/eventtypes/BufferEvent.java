package eventtypes;

import events.Listener;

import listeners.DurationEventListener;

/**
 * BufferEvent event types, each with the listener interface its dispatcher delivers to.
 */
public enum BufferEvent implements EventType {
    BUFFER_CHANGE(DurationEventListener.class);

    private final Class<? extends Listener> listenerClass;

    BufferEvent(Class<? extends Listener> listenerClass) {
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
