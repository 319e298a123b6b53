package analytics;

import com.jwplayer.pub.api.media.playlists.PlaylistItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import nextup.MetadataEvent;
import nextup.NextUpListEvent;

/**
 * Reports how the viewer moves on through the next-up and related items, and keeps the viewport
 * listeners that hear what the related feed recommends.
 */
public final class Analytics {
    /** Hears what the related feed recommends next. */
    public interface ViewportListener {
        void onMetadataChanged(MetadataEvent event);

        void onNextUpListLoaded(NextUpListEvent event);
    }

    /** Sends one named analytics event with its data. */
    public interface Sender {
        void send(String name, JSONObject data);
    }

    public final List<ViewportListener> viewportListeners = new CopyOnWriteArrayList<>();
    private final Sender sender;

    public Analytics(Sender sender) {
        this.sender = sender;
    }

    /** The viewer (or auto-advance) chose the item at index among the items shown. */
    public void trackNextUp(String mode, int index, List<PlaylistItem> shown, PlaylistItem target, boolean autoAdvance) {
        JSONObject data = payload(mode, index, shown, autoAdvance);
        put(data, "target", target == null ? null : target.n());
        sender.send("feedClick", data);
    }

    /** The items were shown for auto-advance, seconds before it happens. */
    public void trackAutoAdvance(String trigger, String mode, int index, List<PlaylistItem> shown, boolean autoAdvance, int seconds) {
        JSONObject data = payload(mode, index, shown, autoAdvance);
        put(data, "trigger", trigger);
        put(data, "autoAdvanceIn", seconds);
        sender.send("feedAutoAdvance", data);
    }

    private static JSONObject payload(String mode, int index, List<PlaylistItem> shown, boolean autoAdvance) {
        JSONObject data = new JSONObject();
        JSONArray titles = new JSONArray();
        for (PlaylistItem item : shown) titles.put(item.n());
        put(data, "mode", mode);
        put(data, "index", index);
        put(data, "itemsShown", titles);
        put(data, "autoAdvance", autoAdvance);
        return data;
    }

    private static void put(JSONObject data, String key, Object value) {
        try {
            data.put(key, value == null ? JSONObject.NULL : value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
