// Stands in for the IAB Open Measurement SDK (not served by any registry): only what the in-tree
// measurement code (app.cylalix.OmAdSessionController) calls.
package e0;

import org.json.JSONException;
import org.json.JSONObject;

/** A VAST ad's properties for the loaded event: skippable, skip offset, autoplay and position. */
public final class e_2 {
    private final boolean skippable;
    private final Float skipOffset;
    private final boolean autoPlay;
    private final d_2 position;

    public e_2(boolean skippable, Float skipOffset, boolean autoPlay, d_2 position) {
        this.skippable = skippable;
        this.skipOffset = skipOffset;
        this.autoPlay = autoPlay;
        this.position = position;
    }

    public JSONObject a() {
        JSONObject json = new JSONObject();
        try {
            json.put("skippable", skippable);
            if (skippable) json.put("skipOffset", skipOffset);
            json.put("autoPlay", autoPlay);
            json.put("position", position);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }
}
