/*
 * Has a single case. BUFFER_CHANGE passes its IndexEvent to onIndex of each listener, each cast to
 * DurationEventListener, and any other BufferEvent constant reaches nobody.
 */
package dispatch;

import android.os.Handler;

import events.IndexEvent;
import events.Listener;
import events.PlayerEvent;

import eventtypes.BufferEvent;

import listeners.DurationEventListener;

import java.util.Set;

/** Buffer events. Each event is cast to the payload its type carries. */
public final class BufferDispatcher extends EventDispatcher {
    public BufferDispatcher(Handler handler) {
        super(handler);
    }

    @Override // dispatch.EventDispatcher
    final void notifyListeners(Enum eventType, Set set, PlayerEvent playerEvent) {
        switch ((BufferEvent) eventType) {
            case BUFFER_CHANGE:
                IndexEvent indexEvent = (IndexEvent) playerEvent;
                // With an empty set the payload cast still runs, but nothing is called.
                for (Listener listener : (Set<Listener>) set) {
                    ((DurationEventListener) listener).onIndex(indexEvent);
                }
                break;
            default:
                break;
        }
    }
}
