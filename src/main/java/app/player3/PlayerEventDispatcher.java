/*
 * Fans ExoPlayer's Player.Listener callbacks out to listener lists grouped by callback type. The
 * constructor adds itself and the given analytics listener to the player, so dispatch starts as
 * soon as it is built. QualityListeners get state changes, errors, first-frame and video-size
 * events; AdListeners get cues; SeekListeners get playback parameter changes; ErrorListeners get
 * timeline changes with the current manifest; one CaptionListener slot gets metadata. Analytics
 * listeners skip the lists and are added to or removed from the player directly.
 */
package app.player3;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.video.VideoSize;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import callbacks.AdListener;
import callbacks.CaptionListener;
import callbacks.ErrorListener;
import callbacks.QualityListener;
import callbacks.SeekListener;

public final class PlayerEventDispatcher implements Player.Listener, AnalyticsHub
{
    /**
     * Copy-on-write lists let a listener add or remove itself during dispatch without disturbing
     * the loop; duplicates are kept, so a listener added twice is called twice and remove() drops
     * one copy.
     */
    @NonNull
    private final CopyOnWriteArrayList<QualityListener> playerListeners = new CopyOnWriteArrayList<>();

    @NonNull
    private final CopyOnWriteArrayList<SeekListener> playbackParamsListeners = new CopyOnWriteArrayList<>();

    @NonNull
    private final CopyOnWriteArrayList<AdListener> cueListeners = new CopyOnWriteArrayList<>();

    @NonNull
    private final CopyOnWriteArrayList<ErrorListener> timelineListeners = new CopyOnWriteArrayList<>();

    @NonNull
    private final SimpleExoPlayer player;

    /**
     * Holds one listener; addCaptionListener() replaces any previous one and nothing here clears
     * it.
     */
    @Nullable
    private CaptionListener metadataListener;

    PlayerEventDispatcher(@NonNull final SimpleExoPlayer player,
                          @NonNull final ExoAnalyticsListener analyticsListener)
    {
        this.player = player;
        player.addListener(this);
        player.addListener(analyticsListener);
    }

    @Override
    public final void addAdListener(@NonNull AdListener listener) {
        cueListeners.add(listener);
    }

    @Override
    public final void addAnalyticsListener(@NonNull AnalyticsListener listener) {
        // Passed straight to the player, so removal needs the same instance that was added.
        player.addAnalyticsListener(listener);
    }

    @Override
    public final void removeQualityListener(@NonNull QualityListener listener) {
        playerListeners.remove(listener);
    }

    @Override
    public final void removeAdListener(@NonNull AdListener listener) {
        cueListeners.remove(listener);
    }

    @Override
    public final void removeAnalyticsListener(@NonNull AnalyticsListener listener) {
        player.removeAnalyticsListener(listener);
    }

    @Override
    public final void addQualityListener(@NonNull QualityListener listener) {
        playerListeners.add(listener);
    }

    @Override
    public final void addCaptionListener(@NonNull CaptionListener listener) {
        metadataListener = listener;
    }

    @Override
    public final void addErrorListener(@NonNull ErrorListener listener) {
        timelineListeners.add(listener);
    }

    @Override
    public final void removeSeekListener(@NonNull SeekListener listener) {
        playbackParamsListeners.remove(listener);
    }

    @Override
    public final void addSeekListener(@NonNull SeekListener listener) {
        playbackParamsListeners.add(listener);
    }

    @Override
    public final void removeErrorListener(@NonNull ErrorListener listener) {
        timelineListeners.remove(listener);
    }

    /** EXOPLAYER LISTENER INTERNAL EVENT IMPLEMENTATIONS HERE: */
    @Override
    public final void onCues(List<Cue> Cues) {
        for (AdListener listener : cueListeners) {
            listener.onCues(Cues);
        }
    }

    @Override
    public final void onMetadata(Metadata metadata) {
        if (metadataListener != null) {
            metadataListener.onMetadata(metadata);
        }
    }

    @Override
    public final void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        for (SeekListener listener : playbackParamsListeners) {
            listener.onPlaybackParametersChanged(playbackParameters);
        }
    }

    @Override
    public final void onPlayerError(PlaybackException error)
    {
        for (QualityListener listener : playerListeners) {
            listener.onPlayerError(error);
        }
    }

    @Override
    public final void onPlayerStateChanged(boolean playWhenReady, int playbackState)
    {
        for (QualityListener listener : playerListeners) {
            listener.onPlayerStateChanged(playWhenReady, playbackState);
        }
    }

    @Override
    public final void onRenderedFirstFrame()
    {
        for (QualityListener listener : playerListeners) {
            listener.onRenderedFirstFrame();
        }
    }

    @Override
    public final void onTimelineChanged(Timeline timeline, int reason)
    {
        for (ErrorListener listener : timelineListeners) {
            // The manifest is read from the player at dispatch time, so each listener gets the one
            // matching the new timeline, or null for sources without a manifest.
            listener.onTimelineChanged(timeline, player.getCurrentManifest());
        }
    }

    @Override
    public final void onVideoSizeChanged(VideoSize videoSize) {
        for (QualityListener listener : playerListeners) {
            listener.onVideoSizeChanged(videoSize);
        }
    }

    @Override
    public final void onLoadingChanged(boolean isLoading) {
        // NOT USED
    }

    @Override
    public final void onPositionDiscontinuity(int reason) {
            // NOT USED
    }

    @Override
    public final void onRepeatModeChanged(int repeatMode) {
        // NOT USED
    }

    public final void onSeekProcessed() {
        // NOT USED
    }

    @Override
    public final void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        // NOT USED
    }

    @Override
    public final void onTracksChanged(Tracks tracks) {
        // NOT USED
    }
}
