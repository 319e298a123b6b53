// Stands in for the IAB Open Measurement SDK (not served by any registry): only what the in-tree
// measurement code (app.cylalix.OmAdSessionController) calls.
package h0;

import org.json.JSONException;
import org.json.JSONObject;

/** JSON helpers. */
public final class b {
    /** Puts a value under a key. */
    public static void f(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
