/*
 * Delivers events of the cast category: notifyListeners receives the type, the listeners
 * registered for it and the payload, and for CAST it casts the payload to FlagsEvent and each
 * listener to FlagsListener before calling onFlags.
 */
package dispatch;

import android.os.Handler;

import events.FlagsEvent;
import events.Listener;
import events.PlayerEvent;

import eventtypes.CastEventType;

import listeners.FlagsListener;

import java.util.Set;

/** Cast events. Each event is cast to the payload its type carries. */
public final class CastDispatcher extends EventDispatcher {
    public CastDispatcher(Handler handler) {
        super(handler);
    }

    @Override // dispatch.EventDispatcher
    final void notifyListeners(Enum eventType, Set set, PlayerEvent playerEvent) {
        switch ((CastEventType) eventType) {
            case CAST:
                // A payload of any other class throws ClassCastException here, before any listener
                // is called.
                FlagsEvent flagsEvent = (FlagsEvent) playerEvent;
                for (Listener listener : (Set<Listener>) set) {
                    ((FlagsListener) listener).onFlags(flagsEvent);
                }
                break;
            default:
                break;
        }
    }
}
