package app.player3;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.jwplayer.pub.api.media.captions.Caption;

import java.util.List;
import java.util.Map;

import callbacks.SubtitleTrack;

/**
 * Creates and releases the native player for one media URL and tells the session listeners about
 * each new one.
 */
public interface PlayerController {
    PlayerControls createPlayer(String url, boolean playWhenReady, long position, boolean sessionListener,
                                int sourceFormatIndex, Map<String, String> requestHeaders, float playbackRate,
                                @Nullable List<Caption> captions, boolean autoStart);

    void releasePlayer(boolean muted);

    void start();

    void pause();

    void reset();

    void addSessionListener(SubtitleTrack listener);

    void removeSessionListener(SubtitleTrack listener);

    void addAnalyticsListener(AnalyticsListener listener);
}
