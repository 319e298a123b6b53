package analytics;

import com.jwplayer.pub.api.configuration.RelatedConfig;
import com.jwplayer.pub.api.media.playlists.PlaylistItem;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import feed.FeedEvents;
import feedmodel.ItemChange;
import feedmodel.PlaylistResult;
import nextup.MetadataEvent;
import nextup.NextUpListEvent;
import serialization.FeedSerializer;
import serialization.SerializerProvider;

/**
 * The related feed of a player session: its config, the items it shows and the listeners of
 * what it loads, and the feed analytics events (clicks, auto-advance, overlay impressions),
 * sent through its events sender with the session id.
 */
public final class Analytics {
    /** Hears what the related feed recommends next. */
    public interface ViewportListener {
        void onMetadataChanged(MetadataEvent event);

        void onNextUpListLoaded(NextUpListEvent event);
    }

    /** Hears the items the related feed loads and moves through. */
    public interface FeedListener {
        void onItemChanged(ItemChange change);

        void onPlaylistLoaded(PlaylistResult result);

        void onPlaylistUpdate(PlaylistResult result);
    }

    public final List<ViewportListener> viewportListeners = new CopyOnWriteArrayList<>();
    public final List<FeedListener> listeners = new CopyOnWriteArrayList<>();
    public final FeedEvents events;
    public final String sessionId;
    public RelatedConfig relatedConfig;
    public String mode = "";
    public String feedShownId;
    public JSONObject feedData;
    public PlaylistItem target;
    public List<PlaylistItem> itemsShown = new ArrayList<>();

    public Analytics(FeedEvents events, String sessionId) {
        this.events = events;
        this.sessionId = sessionId;
    }

    public void updateItems(List<PlaylistItem> items) {
        this.itemsShown = new ArrayList<>(items);
    }

    /** The viewer (or auto-advance) chose the item at index among the items shown. */
    public void trackNextUp(String ui, int index, List<PlaylistItem> shown, PlaylistItem target, boolean autoAdvance) {
        this.target = target;
        JSONObject data = payload(ui, index, shown);
        put(data, "target", serializer().serializeItem(target));
        put(data, "autoAdvance", autoAdvance);
        send("feedClick", data);
    }

    /** The items were shown for auto-advance, seconds before it happens. */
    public void trackAutoAdvance(String trigger, String ui, int index, List<PlaylistItem> shown, boolean autoAdvance, int seconds) {
        JSONObject data = payload(ui, index, shown);
        put(data, "trigger", trigger);
        put(data, "autoAdvance", autoAdvance);
        put(data, "autoAdvanceIn", seconds);
        send("feedAutoAdvance", data);
    }

    public void reportItemSelected(String ui, int index, List<PlaylistItem> shown, PlaylistItem item, boolean viewable) {
        this.target = item;
        JSONObject data = payload(ui, index, shown);
        put(data, "target", serializer().serializeItem(item));
        put(data, "viewable", viewable);
        send("feedClick", data);
    }

    public void reportOverlay(String reason, String ui, int index, List<PlaylistItem> shown, boolean viewable, int countdown) {
        JSONObject data = payload(ui, index, shown);
        put(data, "reason", reason);
        put(data, "viewable", viewable);
        put(data, "autoAdvanceIn", countdown);
        send("feedShown", data);
    }

    /** The related overlay was shown or hidden, and why. */
    public void setVisible(boolean visible, String reason) {
        JSONObject data = new JSONObject();
        put(data, "visible", visible);
        put(data, "reason", reason);
        send("feedVisibility", data);
    }

    /** Whether the overlay opened (true) or an item was played from it, and on what. */
    public void reportAction(boolean shown, String event) {
        JSONObject data = new JSONObject();
        put(data, "shown", shown);
        put(data, "event", event);
        send("feedAction", data);
    }

    private JSONObject payload(String ui, int index, List<PlaylistItem> shown) {
        JSONObject data = new JSONObject();
        put(data, "mode", mode);
        put(data, "ui", ui);
        put(data, "index", index);
        put(data, "feedData", feedData);
        put(data, "feedShownId", feedShownId);
        put(data, "itemsShown", serializer().serializeItems(shown));
        return data;
    }

    private void send(String name, JSONObject data) {
        events.sender.send(name, FeedEvents.build(data, sessionId));
    }

    private static FeedSerializer serializer() {
        return SerializerProvider.get();
    }

    private static void put(JSONObject data, String key, Object value) {
        try {
            data.put(key, value == null ? JSONObject.NULL : value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
