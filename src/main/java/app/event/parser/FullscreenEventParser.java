/*
 * Maps the FullscreenEvent constant FULLSCREEN to a ToggleEvent2 built from the payload's
 * "fullscreen" flag, and other constants to null.
 */
package app.event.parser;

import androidx.annotation.Nullable;

import events.PlayerEvent;
import events.ToggleEvent2;

import org.json.JSONException;
import org.json.JSONObject;

import eventtypes.FullscreenEvent;

public final class FullscreenEventParser extends EventParser {
    @Override
    @Nullable
    public final PlayerEvent parseEvent(Enum eventType, JSONObject eventJson) throws JSONException {
        switch ((FullscreenEvent) eventType) {
            case FULLSCREEN:
                // A missing or non-boolean "fullscreen" value is read as false.
                return new ToggleEvent2(getPlayer(), eventJson.optBoolean("fullscreen", false));
            default:
                return null;
        }
    }
}
