package parsers;

import com.jwplayer.pub.api.media.playlists.PlaylistItem;

import org.json.JSONException;
import org.json.JSONObject;

import serializers.PlaylistParser;

/** Reads one playlist item from the web player's JSON text. */
public class PlaylistItemParser {
    private final PlaylistParser playlistParser = new PlaylistParser();

    public PlaylistItem parse(String json) throws JSONException {
        return playlistParser.parseItem(new JSONObject(json));
    }
}
