/*
 * Lists the click event types and the listener interface each is delivered through; getName turns
 * the constant into its JavaScript name, so OPEN and CLOSE give "open" and "close", the same names
 * ConnectionEvent's OPEN and CLOSE produce.
 */
package eventtypes;

import events.Listener;

import listeners.ResetListener;
import listeners.StopListener;
import listeners.TitleListener;

/**
 * ClickEvent event types, each with the listener interface its dispatcher delivers to.
 */
public enum ClickEvent implements EventType {
    OPEN(StopListener.class),
    CLOSE(ResetListener.class),
    CLICK(TitleListener.class);

    private final Class<? extends Listener> listenerClass;

    ClickEvent(Class<? extends Listener> listenerClass) {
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
