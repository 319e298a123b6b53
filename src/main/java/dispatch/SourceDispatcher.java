/*
 * Delivers source events from the task the base class posts: OPEN goes to
 * CompleteListener.onComplete with a CompleteEvent, and CLOSE goes to ReadyEventListener2.onReady
 * with a ReadyEvent. Other types are dropped.
 */
package dispatch;

import android.os.Handler;

import events.CompleteEvent;
import events.Listener;
import events.PlayerEvent;
import events.ReadyEvent;

import eventtypes.SourceEvent;


import listeners.CompleteListener;
import listeners.ReadyEventListener2;

import java.util.Set;

public final class SourceDispatcher extends EventDispatcher {
    public SourceDispatcher(Handler handler) {
        super(handler);
    }

    @Override // dispatch.EventDispatcher
    final void notifyListeners(Enum eventType, Set set, PlayerEvent playerEvent) {
        SourceEvent type = (SourceEvent) eventType;
        if (type == SourceEvent.OPEN) {
            // A payload of another class throws here, before any CompleteListener runs.
            CompleteEvent completeEvent = (CompleteEvent) playerEvent;
            for (Listener listener : (Set<Listener>) set) {
                ((CompleteListener) listener).onComplete(completeEvent);
            }
            return;
        }
        // Anything but CLOSE leaves here, so only CLOSE reaches the final loop.
        if (type != SourceEvent.CLOSE) {
            return;
        }
        ReadyEvent readyEvent = (ReadyEvent) playerEvent;
        for (Listener listener : (Set<Listener>) set) {
            ((ReadyEventListener2) listener).onReady(readyEvent);
        }
    }
}
