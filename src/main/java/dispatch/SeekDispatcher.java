/*
 * Routes seek events through TimedEventDispatcher: SEEK goes to ReadyEventListener.onPosition with
 * a PositionEvent, TIME to SeekEventListener.onPosition with a PositionEvent2, and SEEKED to
 * CastStateListener.onVolume with a VolumeEvent.
 */
package dispatch;

import android.os.Handler;

import events.PositionEvent;
import events.VolumeEvent;
import events.PositionEvent2;
import events.PlayerEvent;
import events.Listener;

import eventtypes.SeekEvent;


import listeners.CastStateListener;
import listeners.ReadyEventListener;
import listeners.SeekEventListener;

import java.util.Set;

public final class SeekDispatcher extends TimedEventDispatcher {
    @Override
    final void notifyListenersDirect(Enum eventType, Set set, PlayerEvent playerEvent) {
        SeekEvent type = (SeekEvent) eventType;
        if (type == SeekEvent.SEEK) {
            PositionEvent positionEvent = (PositionEvent) playerEvent;
            for (Listener listener : (Set<Listener>) set) {
                ((ReadyEventListener) listener).onPosition(positionEvent);
            }
            return;
        }
        // The nested test handles the last two types. A type that is neither SEEKED nor TIME
        // returns, TIME is delivered inside the block, and only SEEKED reaches the code after it.
        if (type != SeekEvent.SEEKED) {
            if (type != SeekEvent.TIME) {
                return;
            }
            PositionEvent2 positionEvent2 = (PositionEvent2) playerEvent;
            for (Listener listener : (Set<Listener>) set) {
                ((SeekEventListener) listener).onPosition(positionEvent2);
            }
            return;
        }
        VolumeEvent volumeEvent = (VolumeEvent) playerEvent;
        for (Listener listener : (Set<Listener>) set) {
            ((CastStateListener) listener).onVolume(volumeEvent);
        }
    }

    public SeekDispatcher(Handler mainHandler, PlaylistDispatcher playlistDispatcher, AdEventBus adEventBus) {
        // An empty array goes to the superclass, as in MetadataDispatcher.
        super(mainHandler, playlistDispatcher, adEventBus, new SeekEvent[0]);
    }
}
