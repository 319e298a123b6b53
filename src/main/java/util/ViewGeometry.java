package util;

import org.json.JSONObject;

/** A view's screen rectangle as JSON. */
public final class ViewGeometry {
    private ViewGeometry() {
    }

    public static JSONObject toJson(int x, int y, int width, int height) {
        return JsonUtils.createBounds(x, y, width, height);
    }
}
