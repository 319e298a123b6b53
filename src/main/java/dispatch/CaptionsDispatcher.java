/*
 * CAPTIONS_LIST sends a CaptionsEvent to SeekRangeEventListener.onCaptions. CAPTIONS_CHANGED sends
 * an IndexEvent to DurationEventListener.onIndex, the listener type and payload BufferDispatcher
 * uses for BUFFER_CHANGE.
 */
package dispatch;

import android.os.Handler;

import events.CaptionsEvent;
import events.IndexEvent;
import events.Listener;
import events.PlayerEvent;

import eventtypes.CaptionEvent;

import listeners.DurationEventListener;
import listeners.SeekRangeEventListener;

import java.util.Set;

/** Captions events. CAPTION_TEXT has no listener interface of its own and is dropped. Each event is cast to the payload its type carries. */
public final class CaptionsDispatcher extends EventDispatcher {
    public CaptionsDispatcher(Handler handler) {
        super(handler);
    }

    @Override // dispatch.EventDispatcher
    final void notifyListeners(Enum eventType, Set set, PlayerEvent playerEvent) {
        // Any enum that is not a CaptionEvent fails this cast before a case is chosen.
        switch ((CaptionEvent) eventType) {
            case CAPTIONS_LIST:
                CaptionsEvent captionsEvent = (CaptionsEvent) playerEvent;
                for (Listener listener : (Set<Listener>) set) {
                    ((SeekRangeEventListener) listener).onCaptions(captionsEvent);
                }
                break;
            case CAPTIONS_CHANGED:
                // A listener in this set that does not implement DurationEventListener throws when
                // reached, after those before it were notified.
                IndexEvent indexEvent = (IndexEvent) playerEvent;
                for (Listener listener : (Set<Listener>) set) {
                    ((DurationEventListener) listener).onIndex(indexEvent);
                }
                break;
            default:
                break;
        }
    }
}
