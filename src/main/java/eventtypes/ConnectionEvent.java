/*
 * Lists the connection event types with the listener interface getListenerClass returns for each.
 * getName lower-cases a one-word constant, so PLAY gives "play", the same name PlaybackEvent.PLAY
 * yields, and OPEN and CLOSE match ClickEvent's names.
 */
package eventtypes;

import events.Listener;

import listeners.PlaylistIndexListener;
import listeners.PlaylistLoadListener;
import listeners.UrlListener;

/**
 * ConnectionEvent event types, each with the listener interface its dispatcher delivers to.
 */
public enum ConnectionEvent implements EventType {
    PLAY(PlaylistIndexListener.class),
    OPEN(PlaylistLoadListener.class),
    CLOSE(UrlListener.class);

    private final Class<? extends Listener> listenerClass;

    ConnectionEvent(Class<? extends Listener> listenerClass) {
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
