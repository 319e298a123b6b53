/*
 * Passes SEEK_RANGE events, cast to SeekRangeEvent, to each PlayerEventListener's onSeekRange on
 * the handler thread. Any other SeekRangeEventType is ignored.
 */
package dispatch;

import android.os.Handler;

import events.Listener;
import events.PlayerEvent;

import player.PlayerEventListener;
import player.SeekRangeEvent;
import player.SeekRangeEventType;

import java.util.Set;

public final class SeekRangeDispatcher extends EventDispatcher {
    public SeekRangeDispatcher(Handler handler) {
        super(handler);
    }

    @Override // dispatch.EventDispatcher
    final void notifyListeners(Enum eventType, Set set, PlayerEvent playerEvent) {
        if (((SeekRangeEventType) eventType) != SeekRangeEventType.SEEK_RANGE) {
            return;
        }
        SeekRangeEvent seekRangeEvent = (SeekRangeEvent) playerEvent;
        // This listener cast holds only while SEEK_RANGE names PlayerEventListener, or a subtype,
        // as its listener class, which is what addListener checks.
        for (Listener listener : (Set<Listener>) set) {
            ((PlayerEventListener) listener).onSeekRange(seekRangeEvent);
        }
    }
}
