/*
 * Writes a short line to the event logger, under one tag, for each ExoPlayer state change, player
 * error, track change and media load error. Each error line is followed by a flush of the logger.
 */
package app.player3;

import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;

/**
 * Logs the player's state changes, errors and track changes through the event logger.
 */
final class ExoAnalyticsListener implements Player.Listener, MediaSourceEventListener {
    private static final String TAG = "ExoPlayer";
    private final DefaultTrackSelector trackSelector;
    private final EventLogger eventLogger;

    ExoAnalyticsListener(DefaultTrackSelector trackSelector, EventLogger eventLogger) {
        this.trackSelector = trackSelector;
        this.eventLogger = eventLogger;
    }

    @Override
    public void onPlaybackStateChanged(int playbackState) {
        // The state is logged as its raw integer constant, so Player.STATE_READY appears as "state
        // 3".
        eventLogger.log(TAG, "state " + playbackState);
    }

    @Override
    public void onPlayerError(PlaybackException error) {
        eventLogger.log(TAG, "error " + error.getErrorCodeName() + ": " + error.getMessage());
        eventLogger.flush();
    }

    @Override
    public void onTracksChanged(Tracks tracks) {
        MappingTrackSelector.MappedTrackInfo info = trackSelector.getCurrentMappedTrackInfo();
        // Mapped track info is null until the selector has mapped tracks, and that case is logged
        // as 0 renderers.
        eventLogger.log(TAG, "tracks " + tracks.getGroups().size() + " groups, "
                + (info == null ? 0 : info.getRendererCount()) + " renderers");
    }

    @Override
    public void onLoadError(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo,
                            MediaLoadData mediaLoadData, java.io.IOException error, boolean wasCanceled) {
        // Whether the load was cancelled is not part of the line.
        eventLogger.log(TAG, "load error " + loadEventInfo.uri + ": " + error.getMessage());
    }
}
