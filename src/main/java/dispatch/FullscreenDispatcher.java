/*
 * Forwards FULLSCREEN events, cast to ToggleEvent2, to each registered AdBreakStartListener2
 * through onToggle on the handler thread. Any other type is ignored.
 */
package dispatch;

import android.os.Handler;

import events.ToggleEvent2;
import events.PlayerEvent;
import events.Listener;

import eventtypes.FullscreenEvent;

import listeners.AdBreakStartListener2;

import java.util.Set;

public final class FullscreenDispatcher extends EventDispatcher {
    public FullscreenDispatcher(Handler handler) {
        super(handler);
    }

    @Override // dispatch.EventDispatcher
    final void notifyListeners(Enum eventType, Set set, PlayerEvent playerEvent) {
        if (((FullscreenEvent) eventType) != FullscreenEvent.FULLSCREEN) {
            return;
        }
        // A payload of another class throws here, inside the posted task, before any listener is
        // called.
        ToggleEvent2 toggleEvent2 = (ToggleEvent2) playerEvent;
        for (Listener listener : (Set<Listener>) set) {
            ((AdBreakStartListener2) listener).onToggle(toggleEvent2);
        }
    }
}
