/*
 * Two volume event types, mute and volume, each tied at construction to the listener interface its
 * dispatcher delivers to. getName passes the constant to EventType.jsName, and getListenerClass
 * hands back the stored class.
 */
package eventtypes;

import events.Listener;

import listeners.PlayEventListener;
import listeners.PositionChangeListener;

/**
 * VolumeEventType event types, each with the listener interface its dispatcher delivers to.
 */
public enum VolumeEventType implements EventType {
    MUTE(PlayEventListener.class),
    VOLUME(PositionChangeListener.class);

    /**
     * Assigned once by the constructor, one class per constant.
     */
    private final Class<? extends Listener> listenerClass;

    VolumeEventType(Class<? extends Listener> listenerClass) {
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
