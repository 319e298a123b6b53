// Stand-in for the in-read ad server (the ad request endpoint of the Melsadex SDK), which no
// registry serves and which is not rebuilt. It answers from its own ad below and the request.
package tv.melsadex.sdk.loader;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdServer {
    private static final String CREATIVE =
            "<html><body style=\"margin:0;background:#1d3557;color:#fff;font:16px sans-serif\">"
                    + "<p style=\"padding:16px\">Local in-read ad</p></body></html>";

    public AdServer(Context context) {
    }

    /**
     * Answers a request {"requestId", "pid", "placement", "request"} with one ad for any placement id
     * above 0, whose call to action opens the requesting page, and an error for any other id.
     */
    public String fetchAd(String request) throws JSONException {
        JSONObject json = new JSONObject(request);
        JSONObject answer = new JSONObject().put("adSlotVisible", new JSONArray());
        int pid = json.getInt("pid");
        if (pid <= 0) {
            return answer.put("error", "unknown-placement-" + pid).toString();
        }
        String pageUrl = json.getJSONObject("request").optString("pageUrl", "about:blank");
        JSONArray assets = new JSONArray()
                .put(asset("TITLE").put("text", "Sponsored"))
                .put(asset("MEDIA").put("html", CREATIVE).put("width", 640).put("height", 360))
                .put(asset("CALL_TO_ACTION").put("text", "Learn more").put("url", pageUrl))
                .put(asset("SPONSORED").put("text", "Ad " + pid))
                .put(asset("AD_CHOICES").put("url", pageUrl))
                .put(asset("CLOSE_BUTTON"));
        return answer.put("ad", new JSONObject().put("assets", assets)).toString();
    }

    private static JSONObject asset(String type) throws JSONException {
        return new JSONObject().put("type", type);
    }
}
