package api;

import androidx.annotation.NonNull;

import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.jwplayer.pub.api.media.playlists.ExternalMetadata;

import events.EventType;
import events.Listener;

import java.util.List;

/**
 * The player as its owner drives it: its setup, fullscreen, timed cues and a listener per public
 * event type.
 */
public interface PlayerControl {
    PlayerConfig getConfig();

    void setConfig(@NonNull PlayerConfig playerConfig);

    /** toggled is the fullscreen state the player takes; forced is passed to its host. */
    void setFullscreen(boolean toggled, boolean forced);

    boolean isLive();

    double getPlaybackRate();

    /** Whether the listener was added (false for a type no dispatcher carries). */
    boolean addEventListener(@NonNull EventType eventType, @NonNull Listener listener);

    boolean removeEventListener(@NonNull EventType eventType, @NonNull Listener listener);

    void setExternalMetadata(List<ExternalMetadata> cues);
}
