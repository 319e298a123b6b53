/*
 * Maps PlayerEventType constants to setup events. READY gives a RateEvent with "setupTime",
 * SETUP_ERROR an ItemIndexEvent with "message" and "code", and others null.
 */
package app.event.parser;

import androidx.annotation.Nullable;

import events.ItemIndexEvent;
import events.PlayerEvent;
import events.RateEvent;

import org.json.JSONException;
import org.json.JSONObject;

import eventtypes.PlayerEventType;

public final class SetupEventParser extends EventParser {
    @Override
    @Nullable
    public final PlayerEvent parseEvent(Enum eventType, JSONObject eventJson) throws JSONException {
        switch ((PlayerEventType) eventType) {
            case READY:
                // A missing "setupTime" gives 0.
                return new RateEvent(getPlayer(), eventJson.optDouble("setupTime", 0));
            case SETUP_ERROR:
                // Absent keys give an empty message and code -1.
                return new ItemIndexEvent(getPlayer(), eventJson.optString("message", ""), eventJson.optInt("code", -1));
            default:
                return null;
        }
    }
}
