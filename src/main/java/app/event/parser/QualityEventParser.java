/*
 * Converts QualityEvent payloads into quality events with a shared QualityLevelSerializer. LEVELS
 * parses the "levels" array and the current index, and LEVELS_CHANGED carries only that index.
 * VISUAL_QUALITY parses one "level" object and maps the "mode" and "reason" strings onto selection
 * enums, ignoring case. Other constants give null.
 */
package app.event.parser;

import androidx.annotation.Nullable;

import com.jwplayer.pub.api.media.adaptive.QualityLevel;

import events.CountEvent;
import events.PlayerEvent;
import events.QualityChangeEvent;
import events.QualityLevelsEvent;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import eventtypes.QualityEvent;

import serializers.QualityLevelSerializer;

public final class QualityEventParser extends EventParser {
    private static final QualityLevelSerializer qualityParser = new QualityLevelSerializer();

    @Override
    @Nullable
    public final PlayerEvent parseEvent(Enum eventType, JSONObject eventJson) throws JSONException {
        switch ((QualityEvent) eventType) {
            case LEVELS:
                // optJSONArray returns null instead of throwing when "levels" is missing or not an
                // array, and that null is passed on to parseLevels.
                JSONArray levels = eventJson.optJSONArray("levels");
                // A missing "currentQuality" becomes -1 here but 0 in the LEVELS_CHANGED branch
                // below.
                int currentTrackIndex = eventJson.optInt("currentQuality", -1);
                List<QualityLevel> qualityLevels = qualityParser.parseLevels(levels);
                return new QualityLevelsEvent(getPlayer(), qualityLevels, currentTrackIndex);
            case LEVELS_CHANGED:
                return new CountEvent(getPlayer(), eventJson.optInt("currentQuality", 0));
            case VISUAL_QUALITY:
                QualityLevel qualityLevel = qualityParser.parseLevel(eventJson.optJSONObject("level"));
                QualityChangeEvent.SelectionMode selectionMode;
                // Only "manual", in any letter case, selects MANUAL. Any other text, including the
                // empty string optString returns for a missing key, selects AUTO.
                if (eventJson.optString("mode").equalsIgnoreCase("manual")) {
                    selectionMode = QualityChangeEvent.SelectionMode.MANUAL;
                } else {
                    selectionMode = QualityChangeEvent.SelectionMode.AUTO;
                }

                QualityChangeEvent.SelectionSource selectionSource;
                String reason = eventJson.optString("reason");
                // For example, "Initial Choice" maps to INITIAL and "API" to API. An absent or
                // unrecognised reason ends in UNKNOWN.
                if (reason.equalsIgnoreCase("initial choice")) {
                    selectionSource = QualityChangeEvent.SelectionSource.INITIAL;
                } else if (reason.equalsIgnoreCase("api")) {
                    selectionSource = QualityChangeEvent.SelectionSource.API;
                } else if (reason.equalsIgnoreCase("auto")) {
                    selectionSource = QualityChangeEvent.SelectionSource.AUTO;
                } else {
                    selectionSource = QualityChangeEvent.SelectionSource.UNKNOWN;
                }

                return new QualityChangeEvent(getPlayer(), selectionMode, selectionSource, qualityLevel);
            default:
                return null;
        }
    }
}
