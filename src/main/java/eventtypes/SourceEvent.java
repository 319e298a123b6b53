/*
 * Two source event types, open and close, each bound at construction to the listener interface
 * that receives it. The name comes from EventType.jsName applied to the constant, and the listener
 * class is the one stored.
 */
package eventtypes;

import events.Listener;

import listeners.CompleteListener;
import listeners.ReadyEventListener2;

/**
 * SourceEvent event types, each with the listener interface its dispatcher delivers to.
 */
public enum SourceEvent implements EventType {
    OPEN(CompleteListener.class),
    CLOSE(ReadyEventListener2.class);

    /**
     * Fixed per constant when the enum is initialised.
     */
    private final Class<? extends Listener> listenerClass;

    SourceEvent(Class<? extends Listener> listenerClass) {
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
