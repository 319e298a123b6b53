/*
 * Handles two audio track event types. AUDIO_TRACKS gives an AudioTracksEvent to each listener's
 * onAudioTracks, and AUDIO_TRACK_CHANGED gives an IndexEvent2 to each listener's onIndex.
 */
package dispatch;

import android.os.Handler;

import events.AudioTracksEvent;
import events.IndexEvent2;
import events.Listener;
import events.PlayerEvent;

import eventtypes.AudioTrackEvent;

import listeners.AudioTracksListener;
import listeners.IndexListener;

import java.util.Set;

/** Audio track events. Each event is cast to the payload its type carries. */
public final class AudioTrackDispatcher extends EventDispatcher {
    public AudioTrackDispatcher(Handler handler) {
        super(handler);
    }

    @Override // dispatch.EventDispatcher
    final void notifyListeners(Enum eventType, Set set, PlayerEvent playerEvent) {
        switch ((AudioTrackEvent) eventType) {
            case AUDIO_TRACKS:
                AudioTracksEvent audioTracksEvent = (AudioTracksEvent) playerEvent;
                for (Listener listener : (Set<Listener>) set) {
                    ((AudioTracksListener) listener).onAudioTracks(audioTracksEvent);
                }
                break;
            case AUDIO_TRACK_CHANGED:
                // The payload is cast once before the loop. A wrong payload class throws before
                // anyone is called, while a wrong listener class throws after earlier listeners
                // ran.
                IndexEvent2 indexEvent2 = (IndexEvent2) playerEvent;
                for (Listener listener : (Set<Listener>) set) {
                    ((IndexListener) listener).onIndex(indexEvent2);
                }
                break;
            // Any other AudioTrackEvent constant reaches no listener.
            default:
                break;
        }
    }
}
