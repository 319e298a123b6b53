/*
 * Drives a "Next Up" panel that names the item after the current one, shows the panel near the end
 * of playback and can start that item. The candidate comes either from the regular playlist or
 * from a separate next-up list. isUsingNextUpList chooses between them: onPlaylist sets it false
 * and onNextUpListLoaded sets it true. onPlaylistItem moves currentIndex one past the playing item
 * and picks nextItem. Time and position events feed updateNextUpVisibility, which compares the
 * position with the configured offset and reports auto-advance analytics. lockAutoAdvance suspends
 * that check until the next playlist item, and playNextItem hands the candidate either to the
 * playback controller or to the adapter.
 */
package app.player2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.jwplayer.pub.api.media.playlists.PlaylistItem;

import app.controls.VisibilityListener;

import app.player3.NextUpAdapter;

import app.webbridge.WebPlayerContext;

import dispatch.PlaylistDispatcher;
import dispatch.SeekDispatcher;
import dispatch.ViewabilityDispatcher;
import dispatch.ControlsDispatcher;

import events.FlagEvent2;
import events.PlaylistItemEvent;
import events.PositionEvent;
import events.PositionEvent2;

import listeners.FullscreenEventListener;
import listeners.PlaylistSizeListener;
import listeners.ReadyEventListener;
import listeners.SeekEventListener;
import listeners.TimeUpdateListener;

import eventtypes.PlaylistEvent;
import eventtypes.SeekEvent;
import eventtypes.ViewabilityEvent;

import playlist.PlaylistLoader;

import app.playback.PlaybackController;

import analytics.Analytics;

import nextup.MetadataEvent;
import nextup.NextUpListEvent;

import java.util.ArrayList;
import java.util.List;

public final class NextUpViewModel extends BaseViewModel implements FullscreenEventListener, PlaylistSizeListener, ReadyEventListener, SeekEventListener, TimeUpdateListener, VisibilityListener, Analytics.ViewportListener {
    private PlaylistDispatcher playlistEvents;
    private SeekDispatcher seekEvents;
    private ViewabilityDispatcher viewableEvents;
    private Analytics analytics;
    private NextUpAdapter nextUpAdapter;
    /**
     * Starts empty, so the size checks in onPlaylistItem and playNextItem work before any next-up
     * list loads.
     */
    private List<PlaylistItem> nextUpList = new ArrayList<>();
    /**
     * Null until the first onPlaylist. onPlaylistItem and getNextUpItems read it without a check,
     * so a playlist event must arrive before either runs.
     */
    private List<PlaylistItem> playlist;
    private PlaybackController nextUpController;
    /**
     * -1 means unknown. updateNextUpVisibility keeps the panel hidden while this is negative.
     */
    private double duration = -1;
    @Nullable
    private PlaylistItem nextItem;
    /**
     * Index of the candidate in the active list, which is one past the playing index. It is reset
     * to 0 when a non-empty next-up list loads.
     */
    private int currentIndex;
    private MutableLiveData<String> titleText;
    private MutableLiveData<String> descriptionText;
    private MutableLiveData<Integer> durationText;
    private WebPlayerContext nextUpPresenter;
    private double currentPosition = -1;
    /**
     * Comes from config h(). A positive value is a time measured from the start; zero or negative
     * counts back from the duration.
     */
    private int nextUpOffset;
    private boolean isSeeking;
    /**
     * Whole seconds left, truncated toward zero. It is refreshed on each unblocked visibility
     * update and passed to the controller by playNextItem.
     */
    private int remainingSeconds;
    private boolean autoAdvance = false;
    private boolean isUsingNextUpList = false;
    private boolean isAdvanceBlocked;
    private PlaylistLoader playlistLoader;

    public NextUpViewModel(@NonNull ControlsDispatcher controls, @NonNull PlaylistDispatcher playlistEvents, @NonNull SeekDispatcher seekEvents, @NonNull ViewabilityDispatcher viewableEvents,
                    @NonNull WebPlayerContext nextUpPresenter, @NonNull NextUpAdapter nextUpAdapter, @NonNull Analytics analytics, @NonNull PlaybackController nextUpController,
                    @NonNull PlaylistLoader playlistLoader) {
        super(controls);

        this.playlistEvents = playlistEvents;
        this.seekEvents = seekEvents;
        this.viewableEvents = viewableEvents;
        this.nextUpPresenter = nextUpPresenter;
        this.playlistLoader = playlistLoader;
        this.nextUpAdapter = nextUpAdapter;
        this.analytics = analytics;
        this.nextUpController = nextUpController;

        this.titleText = new MutableLiveData<>();
        this.descriptionText = new MutableLiveData<>();
        this.durationText = new MutableLiveData<>();
    }

    /**
     * Returns a one-element view of the active list at currentIndex. currentIndex must be below
     * that list's size: for a three-item list, subList(3, 4) throws IndexOutOfBoundsException.
     */
    private List<PlaylistItem> getNextUpItems() {
        List<PlaylistItem> items;

        if(this.isUsingNextUpList) {
            items = this.nextUpList.subList(this.currentIndex, this.currentIndex + 1);
        }
        else {
            items = this.playlist.subList(this.currentIndex, this.currentIndex + 1);
        }

        return items;
    }

    @Override
    public final void onFlag(FlagEvent2 event) {
        this.autoAdvance = event.getFlag();
    }

    @Override
    public final void onMetadataChanged(MetadataEvent event) {
        updateLabels(event.item);
    }

    @Override
    public final void onVisibilityChanged(boolean visible) {
        // A visible viewport flag is stored as isSeeking. While it is true the panel is hidden and
        // updateNextUpVisibility changes nothing. Once it is false, the panel is re-evaluated at
        // the last known position.
        this.isSeeking = visible;

        if (this.isSeeking) {
            setControlsVisible(false);
        } else {
            updateNextUpVisibility(this.currentPosition);
        }
    }

    @Override
    public final void onPosition(PositionEvent2 event) {
        // The event's start is taken as the position and its end as the duration. Both are stored
        // before the visibility check reads them.
        double currentTime = event.getStart();
        double duration = event.getEnd();

        this.duration = duration;
        this.currentPosition = currentTime;

        updateNextUpVisibility(currentTime);

        // Example: start 95.4 and end 100 give (int) 4.6 = 4. The remainder reaches 0 only in the
        // final second, and then the panel is hidden even if the check above showed it.
        int remaining = (int) (this.duration - this.currentPosition);

        this.durationText.setValue(remaining);

        if (remaining == 0) {
            setControlsVisible(false);
        }
    }

    @Override
    public final void onPlaylist(events.PlaylistEvent playlistEvent) {
        // A new playlist switches back to playlist mode. nextItem and currentIndex keep their old
        // values until the next playlist item event.
        this.isUsingNextUpList = false;
        this.playlist = playlistEvent.getItems();
    }

    @Override
    public final void onPlaylistItem(PlaylistItemEvent event) {
        // A new item lifts any lock set by lockAutoAdvance, both here and on the loader, and hides
        // the panel until time events show it again.
        this.isAdvanceBlocked = false;
        this.playlistLoader.setLocked(false);
        setControlsVisible(false);

        // Example: playing index 2 of a three-item playlist gives currentIndex 3, which equals the
        // size, so nextItem is null.
        this.currentIndex = event.getIndex() + 1;
        this.nextItem = this.currentIndex == this.playlist.size() ? null : this.playlist.get(this.currentIndex);

        // Only when the playlist has no next item does the next-up list supply one, at the same
        // index. That gives null when the index is past the list's end.
        if (this.nextItem == null && this.nextUpList.size() > 0) {
            this.nextItem = this.currentIndex >= this.nextUpList.size() ? null : this.nextUpList.get(this.currentIndex);
        }

        updateLabels(this.nextItem);
    }

    /**
     * Hides the panel and makes updateNextUpVisibility return early until onPlaylistItem clears
     * the flag. The loader is locked as well.
     */
    public final void lockAutoAdvance() {
        this.setControlsVisible(false);
        this.isAdvanceBlocked = true;
        this.playlistLoader.setLocked(true);
    }

    /**
     * In next-up mode with a non-empty list, the item goes to the controller together with
     * remainingSeconds. Otherwise the adapter plays currentIndex of the regular playlist. Both
     * paths report to analytics first and hide the panel last, and currentIndex must be a valid
     * index of the list used.
     */
    public final void playNextItem() {
        if (this.isUsingNextUpList && this.nextUpList.size() > 0) {
            PlaylistItem item = this.nextUpList.get(this.currentIndex);

            this.analytics.trackNextUp("nextup", this.currentIndex, this.getNextUpItems(), item, this.autoAdvance);
            this.nextUpController.playItem(item, this.currentIndex, this.remainingSeconds);
        } else {
            this.analytics.trackNextUp("nextup", this.currentIndex, this.getNextUpItems(), this.playlist.get(this.currentIndex), this.autoAdvance);
            this.nextUpAdapter.playAt(this.currentIndex);
        }

        this.setControlsVisible(false);
    }

    /**
     * A null item sets both labels to null rather than to empty strings.
     */
    private void updateLabels(PlaylistItem item) {
        String title = item == null ? null : item.n();
        String description = item == null ? null : item.c();

        this.titleText.setValue(title);
        this.descriptionText.setValue(description);
    }

    /**
     * An empty list still switches to next-up mode but leaves currentIndex and nextItem unchanged.
     */
    @Override
    public final void onNextUpListLoaded(NextUpListEvent playlistEvent) {
        this.isUsingNextUpList = true;
        this.nextUpList = playlistEvent.items;

        if (this.nextUpList.size() > 0) {
            this.currentIndex = 0;
            this.nextItem = this.nextUpList.get(0);
        }
    }

    /**
     * Controls whether the 'Next Up' module is visible.
     *
     * @param time The playback position.
     */
    private void updateNextUpVisibility(double time) {
        // With no candidate, or while locked, nothing is updated, including remainingSeconds.
        if (this.nextItem == null || this.isAdvanceBlocked) {
            return;
        }

        // Hidden while the duration is negative; a non-positive offset counts back from the end.
        boolean visible = !(this.duration < 0) && (this.nextUpOffset > 0 ? time >= this.nextUpOffset : time >= duration + this.nextUpOffset);

        // For the visible test above with duration 100: offset 10 shows from time 10, offset -10
        // shows from time 90, and offset 0 shows only at 100. Here time 99.5 gives
        // remainingSeconds 0.
        this.remainingSeconds = (int) (this.duration - time);

        // Don't update if visibility hasn't changed or while seeking:
        if (!this.isSeeking && visible != getControlsVisible().getValue()) {
            // The test above compares against the current base visibility value, which must be
            // set. A zero remainder keeps the panel hidden even when the position says visible.
            this.setControlsVisible(visible && this.remainingSeconds != 0);

            // Auto-advance analytics fire only in next-up mode and only on a change to visible.
            if (visible && this.isUsingNextUpList) {
                List<PlaylistItem> items = this.getNextUpItems();
                String trigger = "time";

                this.analytics.trackAutoAdvance(trigger, "nextup", this.currentIndex, items, this.autoAdvance, this.remainingSeconds);
            }
        }
    }

    @Override
    public final void configure(PlayerConfig playerConfig) {
        super.configure(playerConfig);

        // attach removes this entry from the analytics viewport listener list again.
        this.analytics.viewportListeners.add(this);

        this.nextUpOffset = playerConfig.h();

        // 'Next Up' events:
        this.playlistEvents.addListener(PlaylistEvent.PLAYLIST, this);
        this.playlistEvents.addListener(PlaylistEvent.PLAYLIST_ITEM, this);
        this.seekEvents.addListener(SeekEvent.SEEK, this);
        this.seekEvents.addListener(SeekEvent.TIME, this);
        this.viewableEvents.addListener(ViewabilityEvent.VIEWABLE, this);
    }

    public final LiveData<Integer> getDurationText() {
        return this.durationText;
    }

    public final LiveData<String> getTitleText() { return this.titleText; }

    public final LiveData<String> getDescriptionText() { return this.descriptionText; }

    public final boolean isNextUpListActive() {
        return this.isUsingNextUpList;
    }

    @Override
    public final void attach() {
        // After the base attach, removes the viewport listener entry and the five dispatcher
        // registrations that configure adds.
        super.attach();

        this.analytics.viewportListeners.remove(this);

        this.playlistEvents.removeListener(PlaylistEvent.PLAYLIST, this);
        this.playlistEvents.removeListener(PlaylistEvent.PLAYLIST_ITEM, this);
        this.seekEvents.removeListener(SeekEvent.SEEK, this);
        this.seekEvents.removeListener(SeekEvent.TIME, this);
        this.viewableEvents.removeListener(ViewabilityEvent.VIEWABLE, this);
    }

    @Override
    public final void detach() {
        // Only collaborators are dropped. The playlist, the index, the labels and the flags keep
        // their values.
        super.detach();

        this.playlistEvents = null;
        this.seekEvents = null;
        this.viewableEvents = null;
        this.nextUpPresenter = null;
        this.nextUpAdapter = null;
        this.analytics = null;
        this.nextUpController = null;
        this.playlistLoader = null;
    }

    @Override
    public final void onPosition(PositionEvent timeEvent) {
        updateNextUpVisibility(timeEvent.getTime());
    }
}
