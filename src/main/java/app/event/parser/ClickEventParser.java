/*
 * Maps ClickEvent constants to player events built from a JSON payload: CLICK gives a TitleEvent
 * with the "method" string, OPEN a StopEvent, CLOSE a ResetEvent, and anything else null.
 */
package app.event.parser;

import androidx.annotation.Nullable;

import events.PlayerEvent;
import events.ResetEvent;
import events.StopEvent;
import events.TitleEvent;

import org.json.JSONException;
import org.json.JSONObject;

import eventtypes.ClickEvent;

public final class ClickEventParser extends EventParser {
    @Override
    @Nullable
    public final PlayerEvent parseEvent(Enum eventType, JSONObject eventJson) throws JSONException {
        switch ((ClickEvent) eventType) {
            case CLICK:
                // A missing "method" key yields an empty string rather than an exception.
                return new TitleEvent(getPlayer(), eventJson.optString("method", ""));
            case OPEN:
                return new StopEvent(getPlayer());
            case CLOSE:
                return new ResetEvent(getPlayer());
            default:
                return null;
        }
    }
}
