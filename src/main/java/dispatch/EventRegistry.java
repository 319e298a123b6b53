package dispatch;

import events.Listener;

import eventtypes.EventType;

/** Where listeners register for the event types of one category. */
public interface EventRegistry<T extends Enum<T> & EventType> {

    boolean addListener(T type, Listener listener);

    boolean removeListener(T type, Listener listener);
}
