/*
 * Declares the host that owns playback: start, pause and reset, analytics and subtitle-session
 * listeners, audio muting, and createPlayer. createPlayer builds a PlayerControls for a URL from a
 * start position, live flag, playback mode, request headers, rate, optional captions and the
 * redirect setting.
 */
package app.player3;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.jwplayer.pub.api.media.captions.Caption;

import java.util.List;
import java.util.Map;

import callbacks.SubtitleTrack;

public interface PlayerHost {

    void start();

    void pause();

    void reset();

    void addAnalyticsListener(AnalyticsListener listener);

    void addSessionListener(SubtitleTrack track);

    void removeSessionListener(SubtitleTrack track);

    void setAudioMuted(boolean mute);

    PlayerControls createPlayer(String url, boolean startPlaying, long startPositionMs,
                               boolean isLive, int playbackMode, Map<String, String> requestHeaders,
                               float playbackRate, @Nullable List<Caption> captions, boolean crossProtocolRedirects);
}
