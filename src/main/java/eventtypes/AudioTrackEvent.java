/*
 * Lists the audio track event types, pairing each with the listener interface getListenerClass
 * returns; getName derives the JavaScript name from the constant, so AUDIO_TRACK_CHANGED gives
 * "audioTrackChanged".
 */
package eventtypes;

import events.Listener;

import listeners.AudioTracksListener;
import listeners.IndexListener;

/**
 * AudioTrackEvent event types, each with the listener interface its dispatcher delivers to.
 */
public enum AudioTrackEvent implements EventType {
    AUDIO_TRACKS(AudioTracksListener.class),
    AUDIO_TRACK_CHANGED(IndexListener.class);

    private final Class<? extends Listener> listenerClass;

    AudioTrackEvent(Class<? extends Listener> listenerClass) {
        this.listenerClass = listenerClass;
    }

    @Override
    public String getName() {
        return EventType.jsName(this);
    }

    @Override
    public Class<? extends Listener> getListenerClass() {
        return listenerClass;
    }
}
