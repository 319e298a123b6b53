/*
 * Turns captions into JSON strings and back through the caption builder. fromJson gives defaults
 * for missing keys, so partial JSON still yields a caption.
 */
package parsing;

import com.jwplayer.pub.api.media.captions.Caption;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

import media.CaptionKind;

/** Writes a caption track as JSON ({file, kind, label, default}) and reads it back. */
public class CaptionJsonCodec {
    public String toJson(Caption caption) {
        JSONObject json = new JSONObject();
        try {
            // putOpt leaves the key out when the value is null, and fromJson's has check then
            // reads it back as null.
            json.putOpt("file", caption.f());
            // The kind is written as its enum name in lower case; fromJson upper-cases it again
            // before valueOf.
            json.put("kind", caption.g().name().toLowerCase(Locale.ROOT));
            json.putOpt("label", caption.h());
            json.put("default", caption.i());
        } catch (JSONException ignored) {
            // put only throws for non-finite numbers
        }
        return json.toString();
    }

    public Caption fromJson(String text) throws JSONException {
        JSONObject json = new JSONObject(text);
        return new Caption.b()
                .f(json.has("file") ? json.getString("file") : null)
                .h(CaptionKind.valueOf(json.optString("kind", "captions").toUpperCase(Locale.ROOT)))
                .i(json.has("label") ? json.getString("label") : null)
                .g(json.optBoolean("default", false))
                .c();
    }
}
