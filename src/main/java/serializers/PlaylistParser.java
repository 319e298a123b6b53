package serializers;

import com.jwplayer.pub.api.media.playlists.PlaylistItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Reads playlist items out of the web player's JSON. */
public class PlaylistParser {

    public List<PlaylistItem> parseItems(JSONArray items) throws JSONException {
        List<PlaylistItem> list = new ArrayList<>();
        for (int i = 0; i < items.length(); i++) {
            list.add(parseItem(items.getJSONObject(i)));
        }
        return list;
    }

    public PlaylistItem parseItem(JSONObject item) {
        return new PlaylistItem(item.optString("title", ""), item.optString("description", ""));
    }
}
