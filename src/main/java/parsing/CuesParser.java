package parsing;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import metadata.ResourceInfo;

/** Reads the web page's cue list: an array of {name, label, description, url}. */
public class CuesParser {
    public List<ResourceInfo> parse(String json) {
        List<ResourceInfo> cues = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject cue = array.getJSONObject(i);
                cues.add(new ResourceInfo(cue.optString("name"), cue.optString("label", null),
                        cue.optString("description", null), cue.optString("url", null)));
            }
        } catch (JSONException e) {
            // malformed cue lists give no cues
        }
        return cues;
    }
}
