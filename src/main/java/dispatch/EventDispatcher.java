/*
 * Keeps a set of listeners for each event-type constant and hands each dispatched event to a
 * subclass on the thread of the supplied Handler. addListener and removeListener check the
 * listener against the type's listener class, then edit a CopyOnWriteArraySet keyed by the
 * constant's ordinal. dispatch posts a task that passes that set and the event to the subclass's
 * notifyListeners, which does the per-type casting.
 */
package dispatch;

import android.os.Handler;

import events.Listener;
import events.PlayerEvent;

import eventtypes.EventType;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public abstract class EventDispatcher<T extends Enum<T> & EventType> implements EventRegistry<T> {
    /**
     * Throws a RuntimeException naming both classes when the listener does not implement the
     * interface the type reports, so a subclass's later cast of a registered listener matches that
     * interface.
     */
    private static void checkListenerType(Enum e, Listener listener) {
        Class<?> type = ((EventType) e).getListenerClass();
        if (type.isInstance(listener)) {
            return;
        }
        throw new RuntimeException(listener.getClass().getSimpleName() + " must implement the " + type.getSimpleName() + " interface!");
    }

    private final Handler mainHandler;
    /**
     * Sets are created on first add or remove and never taken out, so a set emptied by removals
     * stays in the map.
     */
    private final Map<Integer, CopyOnWriteArraySet<Listener>> listenersByType = new HashMap();

    public EventDispatcher(Handler mainHandler) {
        this.mainHandler = mainHandler;
    }

    private void ensureListenerSet(int ordinal) {
        if (this.listenersByType.get(ordinal) == null) {
            this.listenersByType.put(ordinal, new CopyOnWriteArraySet());
        }
    }

    @Override
    public final boolean removeListener(T type, Listener listener) {
        checkListenerType(type, listener);
        int ordinal = type.ordinal();
        // Remove also creates an empty set for a type never registered, so removing from an
        // unknown type returns false rather than failing.
        ensureListenerSet(ordinal);
        CopyOnWriteArraySet copyOnWriteArraySet = Objects.requireNonNull(this.listenersByType.get(ordinal));
        return copyOnWriteArraySet.remove(listener);
    }

    @Override
    public final boolean addListener(T type, Listener listener) {
        checkListenerType(type, listener);
        int ordinal = type.ordinal();
        ensureListenerSet(ordinal);
        CopyOnWriteArraySet copyOnWriteArraySet = Objects.requireNonNull(this.listenersByType.get(ordinal));
        // Returns false for a listener already present, since the set holds each listener once.
        return copyOnWriteArraySet.add(listener);
    }

    public final void dispatch(T type, PlayerEvent playerEvent) {
        // The live set is captured, not copied, so listeners added or removed before the posted
        // task runs are seen by it.
        Set listeners = this.listenersByType.get(type.ordinal());
        // A missing or empty set means nothing is posted, so a dispatch with no listeners adds no
        // handler message.
        if (listeners == null || listeners.size() == 0) {
            return;
        }
        // Listeners are notified on the handler's thread.
        this.mainHandler.post(() -> postNotify(type, listeners, playerEvent));
    }

    private void postNotify(Enum e, Set set, PlayerEvent playerEvent) {
        notifyListeners((T) e, set, playerEvent);
    }

    abstract void notifyListeners(T type, Set<Listener> set, PlayerEvent playerEvent);
}
