package eventtypes;

import events.Listener;

import listeners.AdBreakStartListener2;

/**
 * FullscreenEvent event types, each with the listener interface its dispatcher delivers to.
 */
public enum FullscreenEvent implements EventType {
    FULLSCREEN(AdBreakStartListener2.class);

    private final Class<? extends Listener> listenerClass;

    FullscreenEvent(Class<? extends Listener> listenerClass) {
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
