/*
 * Builds playlist events from JSON and leaves item conversion to the PlaylistParser given at
 * construction. PLAYLIST parses the "playlist" array into a PlaylistEvent, PLAYLIST_ITEM pairs the
 * required "index" with one parsed "item", PLAYLIST_COMPLETE gives a MuteEvent, and other
 * constants give null.
 */
package app.event.parser;

import androidx.annotation.Nullable;

import events.MuteEvent;
import events.PlayerEvent;
import events.PlaylistEvent;
import events.PlaylistItemEvent;

import org.json.JSONException;
import org.json.JSONObject;


import serializers.PlaylistParser;

public final class PlaylistEventParser extends EventParser {
    private PlaylistParser playlistParser;

    public PlaylistEventParser(PlaylistParser playlistParser) {
        this.playlistParser = playlistParser;
    }

    @Override
    @Nullable
    public final PlayerEvent parseEvent(Enum eventType, JSONObject eventJson) throws JSONException {
        // The enum is fully qualified because events.PlaylistEvent, imported above, has the same
        // simple name.
        switch ((eventtypes.PlaylistEvent) eventType) {
            case PLAYLIST:
                return new PlaylistEvent(getPlayer(), playlistParser.parseItems(eventJson.getJSONArray("playlist")));
            case PLAYLIST_ITEM:
                return new PlaylistItemEvent(getPlayer(), eventJson.getInt("index"), playlistParser.parseItem(eventJson.getJSONObject("item")));
            case PLAYLIST_COMPLETE:
                return new MuteEvent(getPlayer());
            default:
                return null;
        }
    }
}
