/*
 * Turns a META event's JSON payload into a MetadataInfoEvent by handing its "metadata" object to a
 * shared MetadataParser, and other MetadataEvent constants to null.
 */
package app.event.parser;

import androidx.annotation.Nullable;

import com.jwplayer.pub.api.media.meta.Metadata;

import events.MetadataInfoEvent;
import events.PlayerEvent;

import org.json.JSONException;
import org.json.JSONObject;

import eventtypes.MetadataEvent;

import serializers.MetadataParser;

public final class MetadataEventParser extends EventParser {
    /**
     * The field is static, so every MetadataEventParser uses this one parser instance.
     */
    private static final MetadataParser metadataParser = new MetadataParser();

    @Override
    @Nullable
    public final PlayerEvent parseEvent(Enum eventType, JSONObject eventJson) throws JSONException {
        switch ((MetadataEvent) eventType) {
            case META:
                // getJSONObject throws JSONException when "metadata" is absent or not an object,
                // so no event is built.
                Metadata metadata = metadataParser.parse(eventJson.getJSONObject("metadata"));
                return new MetadataInfoEvent(getPlayer(), metadata);
            default:
                return null;
        }
    }
}
