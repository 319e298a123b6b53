/*
 * Writes playlist items to JSON, one object for each item; serializeItems keeps the list order.
 */
package serialization;

import com.jwplayer.pub.api.media.playlists.PlaylistItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Writes playlist items as the feed events carry them: title, description, image and file.
 */
public final class FeedSerializer {
    public JSONObject serializeItem(PlaylistItem item) {
        JSONObject json = new JSONObject();
        // A null item yields an empty object, so the array still holds one entry per list slot.
        if (item == null) return json;
        try {
            // putOpt leaves out null values, so a missing field means a missing key.
            json.putOpt("title", item.n());
            json.putOpt("description", item.c());
            json.putOpt("image", item.i());
            json.putOpt("file", item.f());
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return json;
    }

    public JSONArray serializeItems(List<PlaylistItem> items) {
        JSONArray array = new JSONArray();
        // A null list gives an empty array.
        if (items != null) {
            for (PlaylistItem item : items) array.put(serializeItem(item));
        }
        return array;
    }
}
