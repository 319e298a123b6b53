/*
 * Converts playback JSON payloads into player events by switching on the PlaybackEvent constant.
 * Optional keys fall back to defaults such as "" or -1. The keys "oldstate", "reason",
 * "pauseReason" and "playbackRate" are read with get calls that throw JSONException when absent.
 * Constants without a branch give null.
 */
package app.event.parser;

import androidx.annotation.Nullable;

import events.CaptionEvent;
import events.ConfigEvent;
import events.ConfigEvent2;
import events.ControlEvent;
import events.DurationEvent;
import events.FullscreenEvent;
import events.LoadState;
import events.PlayerEvent;
import events.StateEvent;
import events.TimeEvent;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import playback.PauseReason;
import player.PlaybackState;

import types.ErrorEvent;
import eventtypes.PlaybackEvent;

public final class PlayerStateEventParser extends EventParser {

    @Override
    @Nullable
    public final PlayerEvent parseEvent(Enum eventType, JSONObject eventJson) throws JSONException {
        switch ((PlaybackEvent) eventType) {
            case WARNING:
                return new CaptionEvent(getPlayer(), eventJson.optString("message", ""), eventJson.optInt("code", -1));
            case BUFFER:
                // Locale.US uppercasing keeps the enum lookup independent of the device language,
                // so a value such as "idle" is looked up as "IDLE". A name with no matching
                // constant makes valueOf throw IllegalArgumentException.
                return new StateEvent(getPlayer(),
                        PlaybackState.valueOf(eventJson.getString("oldstate").toUpperCase(Locale.US)),
                        LoadState.valueOf(eventJson.getString("reason").toUpperCase(Locale.US)));
            case ERROR:
                return new ErrorEvent(getPlayer(), eventJson.optString("message", ""), null, eventJson.optInt("exceptionIdentifier", -1), eventJson.optInt("code", -1));
            case PLAY:
                return new ControlEvent(getPlayer(), PlaybackState.valueOf(eventJson.getString("oldstate").toUpperCase(Locale.US)));
            case PAUSE:
                PlaybackState oldState = PlaybackState.valueOf(eventJson.getString("oldstate").toUpperCase(Locale.US));
                // UNKNOWN remains when nothing matches. The loop checks constants in declaration
                // order and keeps the first whose matches call accepts "pauseReason". That key
                // must be present, or getString throws.
                PauseReason pauseReason = PauseReason.UNKNOWN;
                for (PauseReason currentPauseReason : PauseReason.values()) {
                    if (currentPauseReason.matches(eventJson.getString("pauseReason"))) {
                        pauseReason = currentPauseReason;
                        break;
                    }
                }
                return new ConfigEvent(getPlayer(), oldState, pauseReason);
            case IDLE:
                return new ConfigEvent2(getPlayer(), PlaybackState.valueOf(eventJson.getString("oldstate").toUpperCase(Locale.US)));
            case FIRST_FRAME:
                // A missing "loadTime" becomes 0.
                return new DurationEvent(getPlayer(), eventJson.optDouble("loadTime", 0));
            case COMPLETE:
                return new FullscreenEvent(getPlayer());
            case PLAYBACK_RATE_CHANGED:
                // Unlike the optDouble defaults elsewhere, getDouble throws when "playbackRate" is
                // missing.
                return new TimeEvent(getPlayer(), eventJson.getDouble("playbackRate"));
            default:
                return null;
        }
    }
}
