/*
 * Event that pairs a list of audio tracks with an int index; both are set once and returned by
 * getters.
 */
package events;

import androidx.annotation.NonNull;

import player.AdAnalyticsTracker;

import com.jwplayer.pub.api.media.audio.AudioTrack;

import java.util.List;

public class AudioTracksEvent extends PlayerEvent {

    private final List<AudioTrack> tracks;
    private final int index;

    /**
     * The list is kept by reference, so later changes the caller makes to it show through
     * getTracks.
     */
    public AudioTracksEvent(@NonNull AdAnalyticsTracker adAnalyticsTracker, @NonNull List<AudioTrack> tracks, int index) {
        super(adAnalyticsTracker);
        this.tracks = tracks;
        this.index = index;
    }

    @NonNull
    public List<AudioTrack> getTracks() {
        return tracks;
    }

    public int getIndex() {
        return index;
    }
}
