/*
 * Routes click events to their listeners on the handler thread that EventDispatcher posts to: OPEN
 * reaches StopListener.onStop, CLOSE reaches ResetListener.onReset and CLICK reaches
 * TitleListener.onTitle. Each case first casts the event to the class it expects.
 */
package dispatch;

import android.os.Handler;

import events.StopEvent;
import events.ResetEvent;
import events.TitleEvent;
import events.PlayerEvent;
import events.Listener;

import eventtypes.ClickEvent;


import listeners.ResetListener;
import listeners.StopListener;
import listeners.TitleListener;

import java.util.Set;

public final class ClickDispatcher extends EventDispatcher {
    public ClickDispatcher(Handler handler) {
        super(handler);
    }

    @Override // dispatch.EventDispatcher
    final void notifyListeners(Enum eventType, Set set, PlayerEvent playerEvent) {
        ClickEvent type = (ClickEvent) eventType;
        if (type == ClickEvent.OPEN) {
            // If the payload is not a StopEvent, the cast throws inside the posted task, before
            // any listener runs and not in the caller of dispatch.
            StopEvent stopEvent = (StopEvent) playerEvent;
            for (Listener listener : (Set<Listener>) set) {
                ((StopListener) listener).onStop(stopEvent);
            }
            return;
        }
        if (type == ClickEvent.CLOSE) {
            ResetEvent resetEvent = (ResetEvent) playerEvent;
            for (Listener listener : (Set<Listener>) set) {
                ((ResetListener) listener).onReset(resetEvent);
            }
            return;
        }
        // A type other than these three is dropped without notifying anyone.
        if (type != ClickEvent.CLICK) {
            return;
        }
        TitleEvent titleEvent = (TitleEvent) playerEvent;
        for (Listener listener : (Set<Listener>) set) {
            ((TitleListener) listener).onTitle(titleEvent);
        }
    }
}
