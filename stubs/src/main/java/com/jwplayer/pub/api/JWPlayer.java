// Stands in for the JW Player SDK API (not served by any registry): only the members this app's code calls.
package com.jwplayer.pub.api;

import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.jwplayer.pub.api.events.listeners.VideoPlayerEvents;
import com.jwplayer.pub.api.media.playlists.ExternalMetadata;

import java.util.List;

/** A player as a screen drives it: setup, fullscreen, timed cues and its event listeners. */
public interface JWPlayer {
    void setup(PlayerConfig config);

    /** The config of the last setup, or null. */
    PlayerConfig getConfig();

    boolean getFullscreen();

    void setFullscreen(boolean fullscreen, boolean allowRotation);

    void setExternalMetadata(List<ExternalMetadata> cues);

    /** Adds a listener for one event type (the player code's EventType constants, matched by name). */
    void addListener(Enum<?> eventType, VideoPlayerEvents.EventListener listener);

    void removeListener(Enum<?> eventType, VideoPlayerEvents.EventListener listener);
}
