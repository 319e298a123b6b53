/*
 * Maps SeekEvent payloads to position events. TIME gives a PositionEvent2 with "position" and
 * "duration", SEEK a PositionEvent with "position" and "offset", SEEKED a VolumeEvent with
 * "position", and other constants null.
 */
package app.event.parser;

import androidx.annotation.Nullable;

import events.PlayerEvent;
import events.PositionEvent;
import events.PositionEvent2;
import events.VolumeEvent;

import org.json.JSONException;
import org.json.JSONObject;

import eventtypes.SeekEvent;

public final class SeekEventParser extends EventParser {
    @Override
    @Nullable
    public final PlayerEvent parseEvent(Enum eventType, JSONObject eventJson) throws JSONException {
        switch ((SeekEvent) eventType) {
            case TIME:
                // Each missing numeric key defaults to 0 rather than throwing.
                return new PositionEvent2(getPlayer(), eventJson.optDouble("position", 0), eventJson.optDouble("duration", 0));
            case SEEK:
                return new PositionEvent(getPlayer(), eventJson.optDouble("position", 0), eventJson.optDouble("offset", 0));
            case SEEKED:
                return new VolumeEvent(getPlayer(), eventJson.optDouble("position", 0));
            default:
                return null;
        }
    }
}
