package app.webbridge;

import com.jwplayer.pub.api.media.adaptive.QualityLevel;

import org.json.JSONArray;

/**
 * Tells the web player's plugins about the stream's quality levels and audio tracks, for the
 * media with the given id.
 */
public interface PluginBridge {
    void onQualityLevels(String mediaId, JSONArray levels);

    void onQualityLevelSelected(String mediaId, JSONArray levels, int index);

    /** auto is true when the player chose the level itself; reason says why it changed. */
    void onQualityChanged(String mediaId, boolean auto, QualityLevel level, String reason);

    void onAudioTracks(String mediaId, JSONArray tracks, int selectedIndex);
}
