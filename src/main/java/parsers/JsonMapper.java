package parsers;

import org.json.JSONException;
import org.json.JSONObject;

/** Reads one object out of its JSON form. */
public interface JsonMapper {
    Object parse(JSONObject json) throws JSONException;
}
