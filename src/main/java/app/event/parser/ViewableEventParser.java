/*
 * Maps the VIEWABLE constant to a FlagEvent2 whose flag comes from the integer "viewable" key, and
 * other ViewabilityEvent constants to null.
 */
package app.event.parser;

import androidx.annotation.Nullable;

import events.FlagEvent2;
import events.PlayerEvent;

import org.json.JSONException;
import org.json.JSONObject;

import eventtypes.ViewabilityEvent;

public final class ViewableEventParser extends EventParser {
    @Override
    @Nullable
    public final PlayerEvent parseEvent(Enum eventType, JSONObject eventJson) throws JSONException {
        switch ((ViewabilityEvent) eventType) {
            case VIEWABLE:
                // Only a positive value gives true. A value of 0, a negative number or a missing
                // key gives false.
                return new FlagEvent2(getPlayer(), eventJson.optInt("viewable", 0) > 0);
            default:
                return null;
        }
    }
}
