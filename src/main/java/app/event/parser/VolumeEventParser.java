/*
 * Maps VolumeEventType payloads to events. VOLUME gives a PositionChangeEvent with the integer
 * "volume", MUTE a FlagEvent with the "mute" flag, and other constants null.
 */
package app.event.parser;

import androidx.annotation.Nullable;

import events.FlagEvent;
import events.PlayerEvent;
import events.PositionChangeEvent;

import org.json.JSONException;
import org.json.JSONObject;

import eventtypes.VolumeEventType;

public final class VolumeEventParser extends EventParser {
    @Override
    @Nullable
    public final PlayerEvent parseEvent(Enum eventType, JSONObject eventJson) throws JSONException {
        switch ((VolumeEventType) eventType) {
            case VOLUME:
                // getInt throws JSONException when "volume" is missing, whereas a missing "mute"
                // below reads as false.
                return new PositionChangeEvent(player, eventJson.getInt("volume"));
            case MUTE:
                return new FlagEvent(getPlayer(), eventJson.optBoolean("mute", false));
            default:
                return null;
        }
    }
}
