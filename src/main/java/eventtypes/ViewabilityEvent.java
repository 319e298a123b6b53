package eventtypes;

import events.Listener;

import listeners.FlagListener;

/**
 * ViewabilityEvent event types, each with the listener interface its dispatcher delivers to.
 */
public enum ViewabilityEvent implements EventType {
    VIEWABLE(FlagListener.class);

    private final Class<? extends Listener> listenerClass;

    ViewabilityEvent(Class<? extends Listener> listenerClass) {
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
