package serializers;

import com.jwplayer.pub.api.media.captions.Caption;
import com.jwplayer.pub.api.media.playlists.PlaylistItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import parsing.CaptionJsonCodec;

/** Reads playlist items out of the web player's JSON. */
public class PlaylistParser {
    private final CaptionJsonCodec captionCodec = new CaptionJsonCodec();

    public List<PlaylistItem> parseItems(JSONArray items) throws JSONException {
        List<PlaylistItem> list = new ArrayList<>();
        for (int i = 0; i < items.length(); i++) {
            list.add(parseItem(items.getJSONObject(i)));
        }
        return list;
    }

    /** An item's title, description and tracks ({file, kind, label, default} each). */
    public PlaylistItem parseItem(JSONObject item) {
        List<Caption> tracks = new ArrayList<>();
        JSONArray array = item.optJSONArray("tracks");
        for (int i = 0; array != null && i < array.length(); i++) {
            try {
                tracks.add(captionCodec.fromJson(array.getJSONObject(i).toString()));
            } catch (JSONException | IllegalArgumentException e) {
                // a track that is not an object or has an unknown kind is left out
            }
        }
        return new PlaylistItem(item.optString("title", ""), item.optString("description", ""), tracks);
    }
}
