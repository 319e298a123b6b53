/*
 * Listener type whose one method, onAudioTracks, receives an AudioTracksEvent.
 */
package listeners;

import events.AudioTracksEvent;

import events.Listener;

public interface AudioTracksListener extends Listener {
    void onAudioTracks(AudioTracksEvent event);
}
