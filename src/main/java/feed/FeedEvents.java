package feed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the related feed's analytics events, each tagged with the feed session it belongs to.
 */
public final class FeedEvents {
    /** Sends one named feed event. */
    public interface Sender {
        void send(String name, JSONObject event);
    }

    public final Sender sender;

    public FeedEvents(Sender sender) {
        this.sender = sender;
    }

    /** The event data with the feed session id added under "feedInstanceId". */
    public static JSONObject build(JSONObject data, String sessionId) {
        try {
            return new JSONObject(data.toString()).put("feedInstanceId", sessionId == null ? JSONObject.NULL : sessionId);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
