/*
 * Converts ConnectionEvent payloads into playlist-related player events and uses the injected
 * PlaylistParser for item conversion. OPEN builds a PlaylistLoadEvent from the optional "items"
 * array plus the "method" and "relatedFile" strings. CLOSE builds a UrlEvent from "method", and
 * PLAY a PlaylistIndexEvent from a required "item" object. Other constants give null.
 */
package app.event.parser;

import androidx.annotation.Nullable;

import com.jwplayer.pub.api.media.playlists.PlaylistItem;

import events.PlayerEvent;
import events.PlaylistIndexEvent;
import events.PlaylistLoadEvent;
import events.UrlEvent;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import eventtypes.ConnectionEvent;

import serializers.PlaylistParser;

public final class PlaylistItemEventParser extends EventParser {
    private PlaylistParser playlistParser;

    public PlaylistItemEventParser(PlaylistParser playlistParser) {
        this.playlistParser = playlistParser;
    }

    @Override
    @Nullable
    public final PlayerEvent parseEvent(Enum eventType, JSONObject eventJson) throws JSONException {
        switch ((ConnectionEvent) eventType) {
            case OPEN:
                // Starting from an empty array lets a payload without "items" parse to an empty
                // list. If "items" is present but not an array, getJSONArray still throws.
                JSONArray itemsJson = new JSONArray();
                if (eventJson.has("items")) {
                    itemsJson = eventJson.getJSONArray("items");
                }
                List<PlaylistItem> items = playlistParser.parseItems(itemsJson);
                return new PlaylistLoadEvent(getPlayer(), eventJson.optString("method", ""), eventJson.optString("relatedFile", ""), items);
            case CLOSE:
                return new UrlEvent(getPlayer(), eventJson.optString("method", ""));
            case PLAY:
                PlaylistItem currentItem = playlistParser.parseItem(eventJson.getJSONObject("item"));
                // A missing "auto" counts as true and a missing "position" as 0.
                return new PlaylistIndexEvent(getPlayer(), currentItem, eventJson.optBoolean("auto", true), eventJson.optInt("position", 0));
            default:
                return null;
        }
    }
}
