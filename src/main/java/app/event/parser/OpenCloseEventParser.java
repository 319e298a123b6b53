/*
 * Maps SourceEvent constants to player events that carry no payload data: OPEN gives a
 * CompleteEvent, CLOSE a ReadyEvent, and anything else null. The JSON payload is not read.
 */
package app.event.parser;

import androidx.annotation.Nullable;

import events.CompleteEvent;
import events.PlayerEvent;
import events.ReadyEvent;

import org.json.JSONException;
import org.json.JSONObject;

import eventtypes.SourceEvent;

public final class OpenCloseEventParser extends EventParser {
    @Override
    @Nullable
    public final PlayerEvent parseEvent(Enum eventType, JSONObject eventJson) throws JSONException {
        // An enum of another class makes this cast throw ClassCastException.
        switch ((SourceEvent) eventType) {
            case OPEN:
                return new CompleteEvent(getPlayer());
            case CLOSE:
                return new ReadyEvent(getPlayer());
            default:
                return null;
        }
    }
}
