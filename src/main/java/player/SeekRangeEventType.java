package player;

import events.Listener;

import eventtypes.EventType;

/** The seek range event type, delivered to PlayerEventListener. */
public enum SeekRangeEventType implements EventType {
    SEEK_RANGE;

    @Override
    public String getName() {
        return EventType.jsName(this);
    }

    @Override
    public Class<? extends Listener> getListenerClass() {
        return PlayerEventListener.class;
    }
}
