package app.player2;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.jwplayer.pub.api.configuration.RelatedConfig;
import com.jwplayer.pub.api.media.playlists.PlaylistItem;

import events.FlagEvent2;
import events.PlaylistEvent;
import events.PlaylistItemEvent;
import events.ToggleEvent2;

import listeners.AdBreakStartListener2;
import listeners.CompleteEventListener;
import listeners.FullscreenEventListener;
import listeners.PlaylistSizeListener;
import listeners.ViewableEventListener;

import dispatch.ControlsDispatcher;
import dispatch.FullscreenDispatcher;
import dispatch.PlaybackDispatcher;
import dispatch.PlaylistDispatcher;
import dispatch.ViewabilityDispatcher;

import app.webbridge.WebPlayerContext;
import app.webbridge.PlaybackModel;

import app.controls.BooleanBroadcaster;
import app.controls.VisibilityListener;

import playlist.PlaylistController;

import config.TrackConfig;
import autoplay.AutoPlayer;

import serialization.FeedSerializer;
import serialization.SerializerProvider;

import analytics.Analytics;
import feed.FeedEvents;

import feedmodel.ItemChange;
import feedmodel.PlaylistResult;

import eventtypes.FullscreenEvent;
import eventtypes.PlaybackEvent;
import eventtypes.ViewabilityEvent;

import player.PlaybackState;

import v4.PlayerApi;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The <code>PlaylistOverlayViewModel</code> manages the overlay shown on top of the player, allowing
 * the user to navigate the playlist or the related content.
 */
public final class PlaylistOverlayViewModel extends BaseViewModel implements CompleteEventListener, AdBreakStartListener2, FullscreenEventListener, PlaylistSizeListener, ViewableEventListener, Analytics.FeedListener {
    /**
     * Handle playback completion.
     *
     * @param event is the complete event.
     */
    @Override
    public final void onFullscreen(events.FullscreenEvent event) {
        // inPlaylist is unboxed, so this relies on configure having set it.
        if (this.inPlaylist.getValue() && this.playlistData.getValue().size() > 0) {
            this.selectedIndex.setValue(0);
            RelatedConfig config = feedController.relatedConfig;
            if (config == null) return; // Cannot operate without related media config

            // Configure to show
            String option = config.d();
            // Option mapping: "autoplay" gives autoplay and overlay, "none" gives autoplay only,
            // "show" gives overlay only, and any other value gives neither.
            final boolean autoPlay = option.equals("autoplay") || option.equals("none");
            this.autoAdvance = option.equals("autoplay") || option.equals("show");

            // Activate autoplay (timer based)
            if (autoPlay && !autoPlayer.isBlocked()) {
                // A positive value starts the countdown. Zero or less plays index 0 at once and
                // clears autoAdvance, so the end screen is not shown.
                if (config.b() > 0) {
                    // Start time
                    this.autoAdvanceSeconds = config.b();
                    this.countdownSeconds = this.autoAdvanceSeconds;
                    startCountdown();
                } else {
                    // Play immediately at index 0
                    this.autoAdvance = false;
                    reportAutoAdvance(config.b());
                    playAt(0);
                }
            }

            // Show end-screen / up-next
            if (this.autoAdvance) {
                showOverlay("complete", "complete");
            } else {
                // autoAdvance is false on this branch, so visibility reduces to whether autoplay
                // is blocked.
                setControlsVisible(autoAdvance || autoPlayer.isBlocked());
            }
        } else if (!inPlaylist.getValue() && this.playlistData.getValue().size() > 1) {
            // Autoplay is blocked unless the last item is selected. With 3 items, index 2 unblocks
            // it and index 0 or 1 blocks it.
            autoPlayer.setBlocked(selectedIndex.getValue() != playlistData.getValue().size() - 1);
        }
    }

    /**
     * Description of the current item, shown in the overlay.
     */
    private MutableLiveData<String> descriptionText;

    /**
     * Set a text variable which controls the title rendering in the autoplay overlay.
     */
    private MutableLiveData<String> titleText;

    /**
     * Indicates if the auto-advance countdown overlay is shown.
     */
    private MutableLiveData<Boolean> overlayVisible;

    /**
     * Indicates if the next-up view is enabled.
     */
    private MutableLiveData<Boolean> nextUpVisible;

    /**
     * Indicates if the overlay is showing related feed items rather than the player's playlist.
     */
    private MutableLiveData<Boolean> inPlaylist;

    /**
     * The configured auto-advance delay, in seconds.
     */
    private int autoAdvanceSeconds;

    /**
     * Update the playlist items when a new playlist is loaded.
     *
     * @param event is the event received
     */
    @Override
    public final void onPlaylist(PlaylistEvent event) {
        // A new playlist switches the overlay back from related items to the player's own
        // playlist.
        this.inPlaylist.setValue(false);
        descriptionText.setValue("");
        playlistData.setValue(event.getItems());
    }

    /**
     * Update bound data when the playlist item changes.
     *
     * @param change is the change received
     */
    @Override
    public final void onItemChanged(ItemChange change) {
        descriptionText.setValue(change.item.n());
    }

    /**
     * Observable title-string attached to the view. The title changes as it counts down.
     *
     * @return the title text.
     */
    public final LiveData<String> getTitle() {
        return this.titleText;
    }

    /**
     * Observable description attached to the view, describing the selected item.
     *
     * @return the description text.
     */
    public final LiveData<String> getDescription() {
        return this.descriptionText;
    }

    /**
     * Observable that indicates if the overlay is showing related feed items.
     *
     * @return the related feed state.
     */
    public final LiveData<Boolean> getInPlaylist() {
        return inPlaylist;
    }

    /**
     * Controls if the countdown overlay is visible.
     *
     * @return the overlay data.
     */
    public final LiveData<Boolean> getOverlayVisible() {
        return this.overlayVisible;
    }

    /**
     * Get observable that indicates if the next-up view is enabled.
     */
    public final LiveData<Boolean> getNextUp() {
        return this.nextUpVisible;
    }

    /**
     * The configured auto-advance delay, in seconds.
     */
    public final Integer getAutoAdvanceSeconds() {
        return autoAdvanceSeconds;
    }

    /**
     * The remaining auto-advance time, when set.
     *
     * @return seconds remaining, or 0
     */
    public final Integer getCountdownSeconds() {
        return this.countdownSeconds;
    }

    /**
     * Observable index of the selected item.
     *
     * @return observable selected index, or -1 if there is no playlist.
     */
    public final LiveData<Integer> getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Observable list of the player's playlist items.
     *
     * @return the playlist items, or null if there are none.
     */
    public final LiveData<List<PlaylistItem>> getPlaylistData() {
        return playlistData;
    }

    /**
     * Observable list of the items that can be selected from the overlay.
     *
     * @return the selectable items.
     */
    public final LiveData<List<PlaylistItem>> getPlaylistItems() {
        return playlistItems;
    }

    /**
     * Reports item selection and tracks the overlay visibility.
     */
    private final PlayerApi analytics;

    /**
     * Index reported with the feed events.
     */
    private int currentIndex;

    /**
     * Posts the countdown ticks on the main thread.
     */
    private Handler handler;

    /**
     * The player context, used to leave fullscreen.
     */
    private WebPlayerContext player;

    /**
     * Seconds left on the auto-advance countdown.
     */
    private int countdownSeconds;

    /**
     * Determines whether auto-advance is blocked, and is told when it should be.
     */
    private AutoPlayer autoPlayer;

    /**
     * Whether the related config shows the overlay when playback completes. This is null until
     * playback completes.
     */
    private Boolean autoAdvance;

    /**
     * Strings controls the rendering for the countdown feature, allowing them to be configured
     */
    private TrackConfig strings;

    /**
     * The title shown when no countdown is running.
     */
    private String defaultTitle;

    /**
     * The format of the title shown during the countdown.
     */
    private String countdownFormat;

    /**
     * Playback state captured when the controls are shown.
     */
    private PlaybackState playerState;

    /**
     * Provides the current playback state.
     */
    private PlaybackModel stateProvider;

    /**
     * Notified when the overlay visibility changes.
     */
    private List<VisibilityListener> listeners;

    /**
     * Index of the selected item.
     */
    private MutableLiveData<Integer> selectedIndex;

    private final int noIndex = -1;

    private final int firstIndex = 1;

    /**
     * The player's playlist items, or null when there are none.
     */
    private MutableLiveData<List<PlaylistItem>> playlistData;

    /**
     * The items that can be selected from the overlay.
     */
    private MutableLiveData<List<PlaylistItem>> playlistItems;

    /**
     * Plays a playlist index when the overlay isn't showing related feed items.
     */
    private PlaylistController playlistController;

    /**
     * The tracker handles feed tracking for analytics.
     */
    public Analytics feedController;

    /**
     * Dispatches the playlist and playlist item events.
     */
    private PlaylistDispatcher playlistEventBus;

    /**
     * Dispatches the viewable events.
     */
    private ViewabilityDispatcher viewableEventBus;

    /**
     * Dispatches the complete events.
     */
    private PlaybackDispatcher completeEventBus;

    /**
     * Dispatches the fullscreen events.
     */
    private FullscreenDispatcher fullscreenEventBus;

    /**
     * Items reported as shown with the feed events.
     */
    private List<PlaylistItem> shownItems;

    /**
     * Indicates if the player is currently viewable.
     */
    private boolean viewable;

    /**
     * Counts down the auto-advance delay, then plays the next item.
     */
    private Runnable countdownRunnable = new Runnable() {
        // Worked example with countdownSeconds 3: ticks show 3, 2 and 1 one second apart, and
        // about three seconds after start the else branch plays index 0.
        @Override
        public void run() {
            if (countdownSeconds > 0) {
                updateCountdownText();
                countdownSeconds--;
                handler.postDelayed(this, 1000);
            } else {
                Integer seconds = feedController.relatedConfig.b();
                // A null value is reported as 0, which reportAutoAdvance maps to the "nextup"
                // reason.
                int item = seconds != null ? seconds : 0;
                reportAutoAdvance(item);
                playAt(0);
                // Cancelling after playing removes any queued tick and hides the countdown
                // overlay.
                cancelCountdown();
            }
        }
    };

    /**
     * Initialize the <code>PlaylistOverlayViewModel</code> with its dispatchers and collaborators.
     */
    public PlaylistOverlayViewModel(@NonNull TrackConfig stringValues,
                                    @NonNull AutoPlayer autoPlayer,
                                    @NonNull ControlsDispatcher controlsEventBus,
                                    @NonNull PlaylistDispatcher playlistEventBus,
                                    @NonNull ViewabilityDispatcher viewableEventBus,
                                    @NonNull PlaybackDispatcher completeEventBus,
                                    @NonNull FullscreenDispatcher fullscreenEventBus,
                                    @NonNull WebPlayerContext player,
                                    @NonNull PlaylistController playlist,
                                    @NonNull PlaybackModel stateProvider,
                                    @NonNull List<VisibilityListener> listeners,
                                    @NonNull Analytics feedController,
                                    @NonNull PlayerApi analyticsPlayer) {
        super(controlsEventBus);

        // Set defaults
        this.currentIndex = 0;
        this.countdownSeconds = 0;
        this.viewable = false;
        // null means no completion has happened yet. setControlsVisible then notifies listeners
        // with the plain visibility.
        this.autoAdvance = null;
        this.shownItems = new ArrayList<>();
        this.playlistData = new MutableLiveData<>();
        this.playlistItems = new MutableLiveData<>();
        this.selectedIndex = new MutableLiveData<>();
        this.autoAdvanceSeconds = 0;
        this.inPlaylist = new MutableLiveData<>();
        this.nextUpVisible = new MutableLiveData<>();
        this.overlayVisible = new MutableLiveData<>();
        this.titleText = new MutableLiveData<>();
        this.descriptionText = new MutableLiveData<>();

        this.strings = stringValues;
        this.autoPlayer = autoPlayer;
        this.playlistEventBus = playlistEventBus;
        this.viewableEventBus = viewableEventBus;
        this.completeEventBus = completeEventBus;
        this.fullscreenEventBus = fullscreenEventBus;
        this.player = player;
        this.playlistController = playlist;
        this.stateProvider = stateProvider;
        this.listeners = listeners;
        this.feedController = feedController;
        // This handler is bound to the main looper, so countdown ticks, and the LiveData setValue
        // calls they make, run on the main thread as setValue requires.
        this.handler = new Handler(Looper.getMainLooper());
        this.analytics = analyticsPlayer;
    }

    /**
     * Handle the user selecting an item in the overlay.
     *
     * @param index is the overlay player index.
     */
    public final void selectItem(int index) {
        // Play or verify viability
        if (playlistItems.getValue() != null && index < playlistItems.getValue().size()) {
            // Indexes at or beyond the item count are ignored.
            if (!inPlaylist.getValue()) {
                // Outside related mode, the items already shown are passed back to the feed
                // controller before playing.
                feedController.updateItems(feedController.itemsShown);
            }
            playItem(index);
        }
    }

    /**
     * Handle playing items by index from the overlay player.
     *
     * @param index is the overlay player index.
     */
    private void playItem(int index) {
        // Send events to analytics object
        PlaylistItem item = playlistItems.getValue().get(index);
        showItemOverlay(item);
        feedController.reportAction(false, "play");

        // Track the selected item with its index and the remaining countdown
        analytics.trackItem(item, index, countdownSeconds);
    }

    /**
     * Handle autoplay advance events, reporting when the automated playback advances to the next
     * item.
     */
    private void reportAutoAdvance(int index) {
        // Check playback reasons to know which countdown value to use next
        String reason = index == 0 ? "nextup" : "overlay";
        // The argument only chooses the reason: 0 gives "nextup" and any other value gives
        // "overlay". It is never used as an index.
        Analytics c = feedController;

        // Use controller to provide data
        FeedEvents events = c.events;
        String mode = c.mode;
        List<PlaylistItem> itemsShown = c.itemsShown;
        PlaylistItem target = c.target;
        JSONObject feedData = c.feedData;
        String sessionId = c.sessionId;
        String feedShownId = c.feedShownId;

        // Build the event payload
        JSONObject object = new JSONObject();
        FeedSerializer serializer = SerializerProvider.get();
        // A JSONException is only printed, so the event is still sent with whatever fields were
        // put before the failure.
        try {
            object.put("mode", mode);
            object.put("feedData", feedData);
            object.put("feedShownId", feedShownId);
            object.put("itemsShown", serializer.serializeItems(itemsShown));
            object.put("ui", reason);
            object.put("target", serializer.serializeItem(target));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Send it
        events.sender.send("feedAutoAdvance", FeedEvents.build(object, sessionId));
    }

    /**
     * Stops listening to events and clears the selectable items.
     */
    @Override
    public final void attach() {
        // Remove listeners
        super.attach();
        feedController.listeners.remove(this);
        playlistEventBus.removeListener(eventtypes.PlaylistEvent.PLAYLIST_ITEM, this);
        playlistEventBus.removeListener(eventtypes.PlaylistEvent.PLAYLIST, this);
        viewableEventBus.removeListener(ViewabilityEvent.VIEWABLE, this);
        completeEventBus.removeListener(PlaybackEvent.COMPLETE, this);
        fullscreenEventBus.removeListener(FullscreenEvent.FULLSCREEN, this);

        // Remove active items
        if (playlistItems.getValue() != null) {
            // The list is cleared in place without setValue, so observers are not notified, and
            // the caller's list passed to onPlaylistLoaded is emptied too.
            playlistItems.getValue().clear();
        }
    }

    /**
     * Releases the references held by this view model.
     */
    @Override
    public final void detach() {
        // Nullify subviews
        super.detach();
        this.handler.removeCallbacks(countdownRunnable);
        this.playlistEventBus = null;
        this.viewableEventBus = null;
        this.completeEventBus = null;
        this.fullscreenEventBus = null;
        this.player = null;
        this.feedController = null;
        this.playlistController = null;
        this.stateProvider = null;
        this.strings = null;
        this.autoPlayer = null;
    }

    /**
     * Update the visibility state for this view, notify the visibility listeners and start or stop
     * tracking.
     */
    @Override
    public final void setControlsVisible(Boolean isVisible) {
        // Skip showing controls without a playlist to show
        if (this.playlistData.getValue() == null) {
            // Without playlist data the controls stay hidden and listeners hear false whatever was
            // asked. playerState and tracking are left as they were.
            super.setControlsVisible(false);
            BooleanBroadcaster.notifyAll(listeners, false);
            return;
        }

        // A null request is treated as hidden.
        boolean visible = isVisible == null ? false : isVisible;
        super.setControlsVisible(visible);

        // Once autoAdvance is known, listeners are only told about visibility when it is off
        boolean notifyVisible = visible;
        if (autoAdvance != null) {
            // Once autoAdvance is set, listeners hear true only when it is off. When autoAdvance
            // is true they get false even while the controls show.
            notifyVisible = !autoAdvance && visible;
        }

        BooleanBroadcaster.notifyAll(listeners, notifyVisible);
        if (visible) {
            // The state is captured at show time. On hide, tracking stops only if the player was
            // playing when the controls were shown.
            playerState = stateProvider.getState();
            analytics.startTracking();
        } else if (playerState == PlaybackState.PLAYING) {
            analytics.stopTracking();
        }
    }

    /**
     * Show the overlay for feed events and the overlay.
     *
     * @param event  is the event to send from the UI.
     * @param reason is the hide reason.
     */
    public final void showOverlay(String event, String reason) {
        // Show auto-media impression
        if (!getControlsVisible().getValue()) {
            // getValue() is unboxed here, so the base controls visibility must already hold a
            // value.
            setControlsVisible(true);
        }

        // Specify the UI and send to the API
        feedController.reportAction(true, event);
        // The current countdownSeconds is reported, which is 0 when no countdown is running.
        feedController.reportOverlay(reason, "overlay", currentIndex, shownItems, viewable, countdownSeconds);
    }

    /**
     * Managed the playlist item changed state.
     *
     * @param event is the event provided.
     */
    @Override
    public final void onPlaylistItem(PlaylistItemEvent event) {
        // Select the new index
        this.selectedIndex.setValue(event.getIndex());

        // Hide the end-screen because the new item is playing
        setControlsVisible(false);
        // Hiding before cancelling means a new item always clears the end screen and any pending
        // auto-advance.
        this.titleText.setValue(defaultTitle);

        // Cancel autoplay
        cancelCountdown();
    }

    /**
     * Update the countdown title with the remaining seconds.
     */
    private void updateCountdownText() {
        String text = this.countdownFormat;
        // The format is applied only for a positive count. At 0 the format string is shown as it
        // stands.
        if (countdownSeconds > 0) {
            text = String.format(text, countdownSeconds);
        }
        this.titleText.setValue(text);
    }

    /**
     * Hides the countdown overlay, stops the countdown and restores the default title.
     */
    public final void cancelCountdown() {
        this.overlayVisible.setValue(false);
        // This stops any queued tick, so a later startCountdown begins a fresh chain.
        this.handler.removeCallbacks(countdownRunnable);

        // Reset the strings for the end-screen items
        if (this.feedController.relatedConfig != null) {
            // The default title is restored only when a related config exists.
            this.titleText.setValue(this.defaultTitle);
        }
    }

    /**
     * Shows the countdown overlay and starts counting down to the next item.
     */
    public final void startCountdown() {
        this.overlayVisible.setValue(true);
        updateCountdownText();
        // Removing callbacks before the first run keeps a single tick chain, so calling
        // startCountdown twice does not double the rate.
        this.handler.removeCallbacks(countdownRunnable);
        // The first tick runs synchronously, so the title is set again and the count is
        // decremented before this returns.
        countdownRunnable.run();
    }

    /**
     * Plays the given index, either from the player's playlist or from the related items.
     *
     * @param index is the overlay player index.
     */
    public final void playAt(int index) {
        // inPlaylist true means related items are showing, so the index refers to playlistItems.
        // Otherwise it is a playlist index for the controller.
        if (!inPlaylist.getValue()) {
            // Broadcast to the model
            this.playlistController.playIndex(index);
            this.setControlsVisible(false);
            feedController.reportAction(false, "play");
        } else if (playlistItems.getValue() != null && index < playlistItems.getValue().size()) {
            playItem(index);
        }
    }

    /**
     * Shows the loaded related items and selects the first one.
     */
    @Override
    public final void onPlaylistLoaded(PlaylistResult result) {
        List<PlaylistItem> items = result.items;
        // Related mode is entered even when no items came back, but the selection moves to 0 only
        // when items exist.
        this.inPlaylist.setValue(true);

        // Check for loaded playlist items to be updated
        if (items != null) {
            playlistItems.setValue(items);
            selectedIndex.setValue(0);
        }

        // Read the configured auto-advance delay
        RelatedConfig config = feedController.relatedConfig;
        if (config != null) {
            autoAdvanceSeconds = config.b();
        }
    }

    /**
     * Replace the selectable items with the updated feed.
     */
    @Override
    public final void onPlaylistUpdate(PlaylistResult result) {
        List<PlaylistItem> items = result.items;
        this.playlistItems.setValue(items);
    }

    /**
     * The overlay should always be updated with the configuration event.
     */
    @Override
    public final void configure(PlayerConfig config) {
        super.configure(config);

        // Start countdown text
        this.defaultTitle = strings.getDefaultTitle();
        this.countdownFormat = strings.getCountdownFormat();
        this.playerState = PlaybackState.IDLE;

        // Reset visibility
        this.inPlaylist.setValue(false);
        this.overlayVisible.setValue(false);

        // Set observables
        this.feedController.listeners.add(this);
        this.completeEventBus.addListener(PlaybackEvent.COMPLETE, this);
        this.playlistEventBus.addListener(eventtypes.PlaylistEvent.PLAYLIST_ITEM, this);
        this.playlistEventBus.addListener(eventtypes.PlaylistEvent.PLAYLIST, this);
        this.viewableEventBus.addListener(ViewabilityEvent.VIEWABLE, this);
        this.fullscreenEventBus.addListener(FullscreenEvent.FULLSCREEN, this);

        // Replace items when provided. Infer that those provided are a playlist
        List<PlaylistItem> playlist = config.j();
        // An empty list is treated like null. playlistData becomes null and the index -1, which
        // keeps setControlsVisible from showing the overlay.
        if (playlist != null && playlist.size() > 0) {
            this.playlistData.setValue(playlist);
            this.selectedIndex.setValue(config.k());
        } else {
            this.playlistData.setValue(null);
            this.selectedIndex.setValue(-1);
        }

        // Reset states
        this.shownItems = new ArrayList<>();
        this.descriptionText.setValue("");
    }

    /**
     * The nextUp LiveData is written to whenever the ui's state changes, to indicate if the next-up
     * view should be shown or hidden.
     *
     * @param event is the input event provided.
     */
    @Override
    public final void onToggle(ToggleEvent2 event) {
        nextUpVisible.setValue(event.getEnabled());
    }

    /**
     * Leaves fullscreen and reports it.
     */
    public final void disableFullscreen() {
        // player is cleared by detach, and this check makes the call a no-op after that.
        if (this.player != null) {
            // Update the state model and send the event to the bridge
            this.player.fullscreenController.setFullscreen(false);
            this.player.analyticsBridge.getSender().send("fullscreen", false);
        }
    }

    /**
     * Reports the selected item to the feed controller.
     *
     * @param item is the selected item.
     */
    public final void showItemOverlay(PlaylistItem item) {
        feedController.reportItemSelected("overlay", currentIndex, shownItems, item, viewable);
    }

    /**
     * The overlay tracks the viewable state so it can report on it correctly to analytics.
     */
    @Override
    public final void onFlag(FlagEvent2 event) {
        viewable = event.getFlag();
    }
}
