/*
 * Delivers events of the controls category: notifyListeners switches on the type and, for CONTROLS
 * and CONTROLBAR_VISIBILITY, casts the payload to the event class that type carries and calls each
 * registered listener through the interface ControlsEventType names for it. Any other type falls
 * to default and reaches no listener.
 */
package dispatch;

import android.os.Handler;

import events.Listener;
import events.PlayerEvent;
import events.ToggleEvent;
import events.VisibilityEvent;

import eventtypes.ControlsEventType;

import listeners.ToggleListener;
import listeners.VisibilityEventListener;

import java.util.Set;

/** Controls events. DISPLAY_CLICK has no listener interface of its own and is dropped. Each event is cast to the payload its type carries. */
public final class ControlsDispatcher extends EventDispatcher {
    public ControlsDispatcher(Handler handler) {
        super(handler);
    }

    @Override // dispatch.EventDispatcher
    final void notifyListeners(Enum eventType, Set set, PlayerEvent playerEvent) {
        switch ((ControlsEventType) eventType) {
            case CONTROLS:
                VisibilityEvent visibilityEvent = (VisibilityEvent) playerEvent;
                for (Listener listener : (Set<Listener>) set) {
                    ((VisibilityEventListener) listener).onVisibility(visibilityEvent);
                }
                break;
            case CONTROLBAR_VISIBILITY:
                ToggleEvent toggleEvent = (ToggleEvent) playerEvent;
                for (Listener listener : (Set<Listener>) set) {
                    ((ToggleListener) listener).onToggle(toggleEvent);
                }
                break;
            // DISPLAY_CLICK lands here: its listener class is the plain Listener marker, which has
            // no method to call.
            default:
                break;
        }
    }
}
