/*
 * Routes volume events from the task posted on the base class's handler: MUTE goes to
 * PlayEventListener.onFlag with a FlagEvent, and VOLUME goes to
 * PositionChangeListener.onPositionChange with a PositionChangeEvent. Other types are ignored.
 */
package dispatch;

import android.os.Handler;

import events.FlagEvent;
import events.PlayerEvent;
import events.PositionChangeEvent;
import events.Listener;

import eventtypes.VolumeEventType;


import listeners.PlayEventListener;
import listeners.PositionChangeListener;

import java.util.Set;

public final class VolumeDispatcher extends EventDispatcher {
    public VolumeDispatcher(Handler handler) {
        super(handler);
    }

    @Override // dispatch.EventDispatcher
    final void notifyListeners(Enum eventType, Set set, PlayerEvent playerEvent) {
        VolumeEventType type = (VolumeEventType) eventType;
        if (type == VolumeEventType.MUTE) {
            FlagEvent flagEvent = (FlagEvent) playerEvent;
            for (Listener listener : (Set<Listener>) set) {
                ((PlayEventListener) listener).onFlag(flagEvent);
            }
            return;
        }
        // Anything but VOLUME returns here, so only VOLUME reaches the final loop.
        if (type != VolumeEventType.VOLUME) {
            return;
        }
        PositionChangeEvent positionChangeEvent = (PositionChangeEvent) playerEvent;
        // If a listener throws, the rest of the set misses this event.
        for (Listener listener : (Set<Listener>) set) {
            ((PositionChangeListener) listener).onPositionChange(positionChangeEvent);
        }
    }
}
