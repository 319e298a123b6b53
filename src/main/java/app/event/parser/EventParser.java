package app.event.parser;

import androidx.annotation.Nullable;

import eventtypes.EventType;

import events.PlayerEvent;

import org.json.JSONException;
import org.json.JSONObject;

import player.AdAnalyticsTracker;

/**
 * Turns the JSON of one web player event into its event object, built around the attached player.
 */
public abstract class EventParser<T extends Enum<T> & EventType> {

    protected AdAnalyticsTracker player;

    public AdAnalyticsTracker getPlayer() {
        return player;
    }

    public void addListener(AdAnalyticsTracker player) {
        this.player = player;
    }

    /** Null for a type this parser makes no event for. */
    @Nullable
    public PlayerEvent parse(T type, JSONObject json) throws JSONException {
        return parseEvent(type, json);
    }

    @Nullable
    public abstract PlayerEvent parseEvent(T type, JSONObject json) throws JSONException;
}
