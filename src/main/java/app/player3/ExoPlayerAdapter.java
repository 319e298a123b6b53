/*
 * Implements the player controls on top of a single ExoPlayer and its track selector. Playback
 * calls go straight to the player. Track calls translate between a flat per-type index and
 * ExoPlayer's track groups, and a selection is applied through the selector's parameters. The last
 * volume set is kept so that unmuting restores it, and createMessage schedules payload callbacks
 * at playback positions.
 */
package app.player3;

import android.view.Surface;

import androidx.annotation.NonNull;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.PlayerMessage;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionOverride;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * PlayerControls over one ExoPlayer. Track type 0 is video, 1 audio and 2 text; a track index is
 * the position among all tracks of that type, in group order, and -1 means automatic selection
 * (video, audio) or no track (text).
 */
public final class ExoPlayerAdapter implements PlayerControls {
    /**
     * Positions 0, 1 and 2 of this table are the trackType values the methods accept; any other
     * value throws ArrayIndexOutOfBoundsException.
     */
    private static final int[] TRACK_TYPES = {C.TRACK_TYPE_VIDEO, C.TRACK_TYPE_AUDIO, C.TRACK_TYPE_TEXT};

    public final SimpleExoPlayer exoPlayer;
    private final PlayerEventDispatcher eventHub;
    private final DefaultTrackSelector trackSelector;
    /**
     * The last volume set, restored by setMuted(false); it is 1 until setVolume is called.
     */
    private float volume = 1f;

    ExoPlayerAdapter(SimpleExoPlayer exoPlayer, PlayerEventDispatcher eventHub, DefaultTrackSelector trackSelector) {
        this.exoPlayer = exoPlayer;
        this.eventHub = eventHub;
        this.trackSelector = trackSelector;
    }

    @Override
    public void prepare() {
        exoPlayer.prepare();
    }

    @Override
    public void play() {
        exoPlayer.setPlayWhenReady(true);
    }

    @Override
    public void pause() {
        exoPlayer.setPlayWhenReady(false);
    }

    @Override
    public void stop() {
        exoPlayer.stop();
    }

    @Override
    public void seekTo(long positionMs) {
        exoPlayer.seekTo(positionMs);
    }

    @Override
    public void setPlaybackRate(float rate) {
        exoPlayer.setPlaybackParameters(new PlaybackParameters(rate));
    }

    @Override
    public void selectTrack(int trackType, int trackIndex) {
        int type = TRACK_TYPES[trackType];
        // Overrides of this type are cleared first, so only the new choice applies.
        DefaultTrackSelector.Parameters.Builder parameters = trackSelector.buildUponParameters().clearOverridesOfType(type);
        if (trackIndex < 0) {
            // For a negative index, text is disabled, while video and audio stay enabled with no
            // override, leaving the choice to the selector.
            parameters.setTrackTypeDisabled(type, type == C.TRACK_TYPE_TEXT);
        } else {
            int position = 0;
            for (Tracks.Group group : exoPlayer.getCurrentTracks().getGroups()) {
                if (group.getType() != type) {
                    continue;
                }
                // Walks the groups of the type while counting tracks. With text groups of 2 and 3
                // tracks, index 3 skips the first group (position becomes 2) and picks track 1 of
                // the second. An index past the last track sets no override, so only the cleared
                // overrides take effect.
                if (trackIndex < position + group.length) {
                    parameters.setTrackTypeDisabled(type, false)
                            .setOverrideForType(new TrackSelectionOverride(group.getMediaTrackGroup(), trackIndex - position));
                    break;
                }
                position += group.length;
            }
        }
        // Nothing changes on the player until the built parameters are set here.
        trackSelector.setParameters(parameters);
    }

    @NonNull
    @Override
    public List<Format> getTracks(int trackType) {
        // Tracks are flattened in the same group order that selectTrack and getSelectedTrack walk,
        // so a position in this list is a valid track index.
        List<Format> formats = new ArrayList<>();
        for (Tracks.Group group : exoPlayer.getCurrentTracks().getGroups()) {
            if (group.getType() == TRACK_TYPES[trackType]) {
                for (int i = 0; i < group.length; i++) {
                    formats.add(group.getTrackFormat(i));
                }
            }
        }
        return formats;
    }

    @Override
    public int getSelectedTrack(int trackType) {
        int position = 0;
        for (Tracks.Group group : exoPlayer.getCurrentTracks().getGroups()) {
            if (group.getType() != TRACK_TYPES[trackType]) {
                continue;
            }
            for (int i = 0; i < group.length; i++) {
                if (group.isTrackSelected(i)) {
                    // Returns the first selected track of the type, as a flat index across its
                    // groups.
                    return position + i;
                }
            }
            position += group.length;
        }
        // When no track of the type is selected, the result is C.INDEX_UNSET, which is -1.
        return C.INDEX_UNSET;
    }

    @Override
    public void setSurface(Surface surface) {
        exoPlayer.setVideoSurface(surface);
    }

    @Override
    public long getPosition() {
        return exoPlayer.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return exoPlayer.getDuration();
    }

    @Override
    public int getBufferedPosition() {
        return (int) exoPlayer.getBufferedPosition();
    }

    @Override
    public int getBufferedPercentage() {
        return exoPlayer.getBufferedPercentage();
    }

    @Override
    public float getPlaybackSpeed() {
        return exoPlayer.getPlaybackParameters().speed;
    }

    @Override
    public boolean isReady() {
        return exoPlayer.getPlaybackState() == Player.STATE_READY;
    }

    @Override
    public boolean isPlaying() {
        return exoPlayer.isPlaying();
    }

    @Override
    public void setVolume(float volume) {
        this.volume = volume;
        exoPlayer.setVolume(volume);
    }

    @Override
    public void setMuted(boolean muted) {
        // Muting sets the player volume to 0 without touching the remembered volume.
        exoPlayer.setVolume(muted ? 0f : volume);
    }

    @NonNull
    @Override
    public AnalyticsHub getEventHub() {
        return eventHub;
    }

    /**
     * A message that calls onReached with payload, on the application thread, when playback
     * reaches positionMs; it stays until cancelled.
     */
    @SuppressWarnings("unchecked")
    public <T> PlayerMessage createMessage(int positionMs, T payload, Consumer<T> onReached) {
        // The payload comes back as the message object, and the cast to T holds because it is the
        // payload set below. Not deleting after delivery keeps the message, so it fires again each
        // time playback reaches the position, until it is cancelled.
        return exoPlayer.createMessage((type, message) -> onReached.accept((T) message))
                .setPosition(positionMs)
                .setPayload(payload)
                .setLooper(exoPlayer.getApplicationLooper())
                .setDeleteAfterDelivery(false)
                .send();
    }

    @Override
    public void release() {
        exoPlayer.release();
    }
}
