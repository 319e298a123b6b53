/*
 * Three seek-related event types, each constant fixed at construction to the listener interface
 * its events go to. getName derives the event's name from the constant through EventType.jsName,
 * and getListenerClass returns the stored class.
 */
package eventtypes;

import events.Listener;

import listeners.CastStateListener;
import listeners.ReadyEventListener;
import listeners.SeekEventListener;

/**
 * SeekEvent event types, each with the listener interface its dispatcher delivers to.
 */
public enum SeekEvent implements EventType {
    SEEKED(CastStateListener.class),
    SEEK(ReadyEventListener.class),
    TIME(SeekEventListener.class);

    /**
     * Set once per constant by the constructor and never reassigned.
     */
    private final Class<? extends Listener> listenerClass;

    SeekEvent(Class<? extends Listener> listenerClass) {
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
