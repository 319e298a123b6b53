package serializers;

import com.jwplayer.pub.api.media.adaptive.QualityLevel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import org.json.JSONObject;

/** Reads quality levels out of the web player's JSON; -1 stands for the automatic level. */
public class QualityLevelSerializer {

    /** An empty list for a missing array. */
    public List<QualityLevel> parseLevels(JSONArray levels) {
        List<QualityLevel> list = new ArrayList<>();
        if (levels != null) {
            for (int i = 0; i < levels.length(); i++) {
                list.add(parseLevel(levels.optJSONObject(i)));
            }
        }
        return list;
    }

    /** The levels as the web player reads them: index, bitrate, width, height and label each. */
    public JSONArray serialize(List<QualityLevel> levels) {
        JSONArray array = new JSONArray();
        for (QualityLevel level : levels) {
            JSONObject json = new JSONObject();
            try {
                json.put("index", level.n());
                json.put("bitrate", level.k());
                json.put("width", level.getWidth());
                json.put("height", level.getHeight());
                json.putOpt("label", level.l());
            } catch (JSONException ignored) {
                // put only throws for non-finite numbers
            }
            array.put(json);
        }
        return array;
    }

    /** Null for a missing object. */
    public QualityLevel parseLevel(JSONObject level) {
        if (level == null) {
            return null;
        }
        return new QualityLevel(level.optInt("index", -1), level.optInt("bitrate", 0));
    }
}
