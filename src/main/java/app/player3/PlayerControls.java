/*
 * Declares the control surface of one player instance: lifecycle (prepare, play, pause, stop,
 * release), seeking, rate and volume, per-type track listing and selection, the output surface,
 * position and buffering queries, and the AnalyticsHub where callers register listeners.
 */
package app.player3;

import android.view.Surface;

import androidx.annotation.NonNull;

import com.google.android.exoplayer2.Format;

import java.util.List;

public interface PlayerControls {
    void prepare();

    void play();

    void pause();

    void stop();

    void seekTo(long positionMs);

    void setPlaybackRate(float rate);

    void selectTrack(int trackType, int trackIndex);

    @NonNull
    List<Format> getTracks(int trackType);

    int getSelectedTrack(int trackType);

    void setSurface(Surface surface);

    long getPosition();

    long getDuration();

    int getBufferedPosition();

    int getBufferedPercentage();

    float getPlaybackSpeed();

    boolean isReady();

    boolean isPlaying();

    void setVolume(float volume);

    void setMuted(boolean muted);

    @NonNull
    AnalyticsHub getEventHub();

    void release();
}
