/*
 * Translates events from many player dispatchers into LiveData that the control bar observes, and
 * turns control-bar actions back into playback, menu, fullscreen, caption and script calls. The
 * handlers share counters and flags that later handlers read, so their order matters. onFailure
 * blocks controls until the next onPlaylistItem, and onConfig(ConfigEvent2) arms a flag that the
 * next onControl consumes. Every visibility request passes through the overridden
 * setControlsVisible, which shows controls only when the click overlay is enabled and ads are
 * inactive. configure must run first to seed defaults and subscribe; attach removes the
 * subscriptions and detach drops the references.
 */
package app.player2;

import android.graphics.Bitmap;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.jwplayer.pub.api.media.captions.Caption;
import com.jwplayer.pub.api.media.playlists.PlaylistItem;

import events.CaptionsEvent;
import events.ConfigEvent;
import events.ControlEvent;
import events.DurationEvent;
import events.FailureEvent;
import events.FlagEvent;
import events.IndexEvent;
import events.ItemIndexEvent;
import events.MuteEvent;
import events.PeriodEvent;
import events.PlaylistEvent;
import events.PlaylistItemEvent;
import events.PositionEvent;
import events.PositionEvent2;
import events.SetupEvent;
import events.SourceEvent;
import events.ToggleEvent2;
import events.TimeEvent;
import events.ConfigEvent2;
import events.VolumeEvent;

import listeners.AdBreakStartListener;
import listeners.AdBreakStartListener2;
import listeners.AdEventListener;
import listeners.CaptionsChangeListener;
import listeners.CaptionsEventListener;
import listeners.CastStateListener;
import listeners.CueEventListener;
import listeners.PeriodListener;
import listeners.DurationEventListener;
import listeners.ErrorEventListener;
import listeners.FullscreenEventListener;
import listeners.MuteEventListener;
import listeners.PauseEventListener;
import listeners.PlayEventListener;
import listeners.PlaylistSizeListener;
import listeners.ReadyEventListener;
import listeners.SeekEventListener;
import listeners.SeekRangeEventListener;
import listeners.TimeEventListener;
import listeners.TitleEventListener;

import eventtypes.AdEventType;
import eventtypes.BufferEvent;
import eventtypes.CaptionEvent;
import eventtypes.FullscreenEvent;
import eventtypes.PlaybackEvent;
import eventtypes.PlayerEventType;
import eventtypes.SeekEvent;
import eventtypes.VolumeEventType;

import dispatch.AdEventBus;
import dispatch.BufferDispatcher;
import dispatch.CaptionsDispatcher;
import dispatch.ControlsDispatcher;
import dispatch.FullscreenDispatcher;
import dispatch.PlaybackDispatcher;
import dispatch.PlayerSetupDispatcher;
import dispatch.PlaylistDispatcher;
import dispatch.SeekDispatcher;
import dispatch.SeekRangeDispatcher;
import dispatch.VolumeDispatcher;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import ads.AdsState;
import api.CaptionsApi;
import api.PlaybackApi;
import player.AdAnalyticsTracker;
import playerapi.PlayerState;
import app.controls.AutoHideController;
import app.controls.ControlsManager;
import app.controls.HideScheduler;
import app.playerstate.PlayerStateTracker;
import app.playerstate.StreamType;
import app.webbridge.WebPlayerContext;
import bridge.JsBridge;
import media.CaptionKind;
import analytics.Analytics;
import nextup.MetadataEvent;
import nextup.NextUpListEvent;
import model.Chapter;
import app.bridge2.CuesListener;
import metadata.ResourceInfo;
import model.PlayerModel;
import ranges.SeekRange;
import player.PlayerEventListener;
import player.SeekRangeEvent;
import player.SeekRangeEventType;
import app.thumbnails.ThumbnailTrack;
import ui.PlayerUiController;

/**
 * Republishes player, playlist, caption, seek and ad events as LiveData for the controls.
 * configure registers this object on every dispatcher, and attach removes the same
 * set.
 */
public final class PlayerViewModel3 extends BaseSettingsViewModel implements PlayerEventListener, AdAnalyticsTracker.ControllerListener, AdEventListener, AdBreakStartListener, CaptionsEventListener, DurationEventListener, SeekRangeEventListener, CueEventListener, CaptionsChangeListener, AdBreakStartListener2, TimeEventListener, PlayEventListener, PauseEventListener, ErrorEventListener, MuteEventListener, PeriodListener, FullscreenEventListener, PlaylistSizeListener, ReadyEventListener, CastStateListener, TitleEventListener, SeekEventListener, CuesListener, Analytics.ViewportListener {
    private AdAnalyticsTracker controller3;
    private BufferDispatcher bufferEvents;
    private CaptionsDispatcher captionEvents;
    /**
     * Written only by toggleCaptions: true when the caption position was 0 at the moment of the
     * toggle.
     */
    private boolean isSeekingBlocked;
    private PlaybackStateViewModel mainHandler2;
    private VolumeDispatcher muteEvents;
    private Handler mainHandler;
    private WebPlayerContext playerRepository;
    private SeekDispatcher seekEvents;
    private SeekRangeDispatcher seekRangeEvents;
    /**
     * Both flags are copied from the config in configure and are public so views can read them
     * directly.
     */
    public boolean showCaptions;
    public boolean showPlaylist;
    private PlaybackDispatcher eventDispatcherOne;
    private PlaylistDispatcher playlistEvents;
    private Analytics eventBus;
    private AdsState adsConfig2;
    private PlayerUiController uiController;
    private ControlsManager.ToggleAction castController;
    private FullscreenDispatcher fullscreenEvents;
    private ControlsManager.SettingsMenuCallbacks fullscreenHandler;
    private AdEventBus adEvents;
    private final JsBridge jsBridge;
    private PlayerSetupDispatcher setupEvents;
    /**
     * Starts false, so an onControl that arrives before any ConfigEvent2 does not force the
     * controls visible.
     */
    private boolean pendingSeek = false;
    /**
     * currentItemIndex comes from onPlaylistItem and itemCount from onPlaylist; updateNextState
     * compares the two to decide whether a later item exists.
     */
    private int currentItemIndex = 0;
    private int itemCount = 0;
    /**
     * Holds the last position reported by onCaptions or onIndex; toggleCaptions switches between 0
     * and 1 based on it.
     */
    private int currentCaptionCount = 0;
    private boolean adBreakActive = false;
    private ThumbnailTrack thumbnailProvider;
    private ClickOverlayViewModel uiStateProvider;
    private ControlsManager.ChaptersBinder trackSelector;
    /**
     * Kept as one field so that the instance registered in observeCastState is the same one attach
     * removes; a fresh method reference would not match.
     */
    private final Observer<Boolean> castStateObserver = this::postCastState;

    /**
     * These fields get their first values in configure; before that getValue returns null.
     */
    private MutableLiveData<Double> positionLive = new MutableLiveData<>();
    private MutableLiveData<Double> durationLive = new MutableLiveData<>();
    private MutableLiveData<Boolean> titleLive = new MutableLiveData<>();
    private MutableLiveData<Boolean> hasPrevious = new MutableLiveData<>();
    private MutableLiveData<Boolean> hasNext = new MutableLiveData<>();
    private MutableLiveData<Boolean> isLiveLive = new MutableLiveData<>();
    private MutableLiveData<Boolean> isDvrLive = new MutableLiveData<>();
    private MutableLiveData<Boolean> isLive = new MutableLiveData<>();
    private MutableLiveData<StreamType> playerState = new MutableLiveData<>();
    private MutableLiveData<Boolean> seekEnabled = new MutableLiveData<>();
    private MutableLiveData<Boolean> hasPlaylist = new MutableLiveData<>();
    private MutableLiveData<Boolean> isCastActive = new MutableLiveData<>();
    private MutableLiveData<Boolean> isAdPlaying = new MutableLiveData<>();
    private MutableLiveData<Boolean> isMuted = new MutableLiveData<>();
    private MutableLiveData<Boolean> isAutoplay = new MutableLiveData<>();
    private MutableLiveData<Boolean> isCaptionsVisible = new MutableLiveData<>();
    private MutableLiveData<Integer> currentCaptionIndex = new MutableLiveData<>();
    private MutableLiveData<List<ResourceInfo>> playlistItems = new MutableLiveData<>();
    private MutableLiveData<Integer> thumbnailState = new MutableLiveData<>();
    private MutableLiveData<Bitmap> thumbnailBitmap = new MutableLiveData<>();
    private MutableLiveData<List<Caption>> captionsList = new MutableLiveData<>();
    /**
     * durationValue carries the item's declared duration from onDuration and onPlaylistItem, while
     * durationLive carries the signed duration from time updates, where negative values mark live
     * or DVR.
     */
    private MutableLiveData<Double> durationValue = new MutableLiveData<>();
    /**
     * Its offset serves as the minimum seekable position in onTimeUpdate and as the seek target in
     * notifyCastIfActive.
     */
    private MutableLiveData<SeekRange> seekRange = new MutableLiveData<>();
    private MutableLiveData<Boolean> controlsShown = new MutableLiveData<>();
    private MutableLiveData<Boolean> fullscreenAllowed = new MutableLiveData<>();
    private CaptionsApi controlsVisibility2;
    private final PlaybackApi playbackController;


    @Override
    public void onDuration(DurationEvent event) {
        this.durationValue.setValue(event.getDuration());
    }

    @Override
    public void onMetadataChanged(MetadataEvent event) {
        // Only ever sets hasPlaylist to true; a null item leaves the previous value in place.
        if (event.item != null) {
            this.hasPlaylist.setValue(true);
        }
    }

    @Override
    public void onNextUpListLoaded(NextUpListEvent event) {
        if (event.items != null) {
            this.hasPlaylist.setValue(true);
        }
    }

    @Override
    public void onCuesReceived(List<ResourceInfo> list) {
        // Lists arrive through playerRepository.cuesHandler, which configure subscribes to;
        // onPlaylistItem resets the list to empty.
        this.playlistItems.setValue(list);
    }

    @Override
    public void onConfig(ConfigEvent event) {
        // suppressed comes from the base class; while it is set, this event neither shows controls
        // nor recomputes isAutoplay.
        if (!this.suppressed) {
            setControlsVisible(true);
            updateNextState();
        }
    }

    @Override
    public void onFlag(FlagEvent event) {
        this.titleLive.setValue(event.getEnabled());
    }

    /**
     * A queued idle event (onConfig(ConfigEvent2)) only shows the controls here, once; pendingSeek is cleared before
     * showing so a second event does nothing.
     */
    @Override
    public void onControl(ControlEvent event) {
        // keepVisible follows the model's controls-locked flag on every control event, before the
        // pending flag is checked.
        this.controller2.setKeepVisible(((PlayerModel) this.playerRepository.modelProvider.get()).isControlsLocked());
        updateNextState();
        if (this.pendingSeek) {
            this.pendingSeek = false;
            setControlsVisible(true);
        }
    }

    private void updateNextState() {
        // With itemCount 3, index 1 gives true (1 < 2) and index 2 gives false; itemCount 0 gives
        // -1, so never true. isAutoplay also needs isCaptionsVisible to be true, and null counts
        // as false.
        boolean hasNext = this.currentItemIndex < this.itemCount - 1;
        this.isAutoplay.setValue(Boolean.valueOf(this.isCaptionsVisible.getValue() != null && this.isCaptionsVisible.getValue().booleanValue() && hasNext));
    }

    @Override
    public void onItemIndex(ItemIndexEvent event) {
        setControlsVisible(true);
        // Pins the controls, so refreshControls skips its toggle until onControl resets
        // keepVisible from the model.
        this.controller2.setKeepVisible(true);
        this.controlsShown.setValue(true);
    }

    @Override
    public void onPeriod(PeriodEvent event) {
        // An end of -1 is skipped, the same value onTimeUpdate treats as live.
        if (event.getEnd() == -1.0d) {
            return;
        }
        // Index 3 and end 50 give 150/100 = 1.5, which intValue truncates to 1; index 3 and end
        // -50 give -1.5, which becomes -1 and then 1 through Math.abs.
        int percent = Double.valueOf((event.getIndex() * event.getEnd()) / 100.0d).intValue();
        int percentage = Math.abs(percent);
        this.currentCaptionIndex.setValue(Integer.valueOf((int) percentage));
    }

    @Override
    public void onPosition(PositionEvent event) {
        // fullscreenAllowed becomes true unless the repository has a controlsOverride whose a()
        // returns true; onVolume applies the same test but sets false.
        if (!(this.playerRepository.controlsOverride != null && this.playerRepository.controlsOverride.a())) {
            this.fullscreenAllowed.setValue(true);
        }
    }

    @Override
    public void onVisibilityChanged(boolean isVisible) {
        super.onVisibilityChanged(isVisible);
        // Only in LOADING, PLAYING or PAUSED does a viewport change drive the controls, and
        // inversely: true hides them, false shows them. Other states, including null before any
        // state, leave them alone.
        PlayerState value = getLiveState().getValue();

        boolean keepVisible = value == PlayerState.LOADING
                || value == PlayerState.PLAYING
                || value == PlayerState.PAUSED;

        if (keepVisible) {
            setControlsVisible(!isVisible);
        }
    }

    @Override
    public void onPosition(PositionEvent2 event) {
        // start is passed as the position and end as the duration.
        onTimeUpdate(event.getStart(), event.getEnd());
    }

    private void onTimeUpdate(double time, double duration) {
        // A duration of -1 marks a live stream, anything below -1 a DVR window
        if (duration == -1.0d) {
            this.isLive.setValue(true);
            this.isDvrLive.setValue(false);
            this.playerState.setValue(StreamType.LIVE);
        } else if (duration < -1.0d) {
            this.isDvrLive.setValue(true);
            this.isLive.setValue(false);
            this.playerState.setValue(StreamType.DVR);
        } else {
            this.playerState.setValue(StreamType.VOD);
            this.isDvrLive.setValue(false);
            this.isLive.setValue(false);
        }
        this.durationLive.setValue(duration);
        // Falls back to 30 when no seek range has arrived yet.
        long liveSyncPosition = 30;
        SeekRange seekRange = this.seekRange.getValue();
        if (seekRange != null) {
            liveSyncPosition = seekRange.offset;
        }
        // A negative time is shifted by the absolute duration, so -600 in a -3600 window becomes
        // 3000.
        if (time < 0.0d) {
            double abs = Math.abs(duration);
            time += abs;
        }
        this.positionLive.setValue(time);
        // Duration exactly -1 can always seek; in every other case the position must reach the
        // threshold, so DVR time 3000 with threshold 30 is true and VOD time 10 is false.
        this.seekEnabled.setValue(Boolean.valueOf(duration == -1.0d || time >= ((double) liveSyncPosition)));
    }

    @Override
    public void onSetup(SetupEvent event) {
        // The overridden setControlsVisible passes false straight through, so setup and source
        // changes always hide the controls.
        setControlsVisible(false);
    }

    @Override
    public void onSource(SourceEvent event) {
        setControlsVisible(false);
    }

    @Override
    public void onVolume(VolumeEvent event) {
        // The event's volume value goes into onTimeUpdate as the position, together with the last
        // duration or 0 when there is none, and 0 counts as VOD.
        Double currentDuration = this.durationLive.getValue();
        onTimeUpdate(event.getVolume(), currentDuration != null ? currentDuration.doubleValue() : 0.0d);
        // This is the reverse of onPosition: fullscreenAllowed is cleared unless the override's
        // a() returns true.
        if ((this.playerRepository.controlsOverride != null && this.playerRepository.controlsOverride.a()) != false) {
            return;
        }
        this.fullscreenAllowed.setValue(false);
    }

    /**
     * adBreakActive is set by onFailure and cleared by onPlaylistItem. While it is set,
     * this handler hides the controls.
     */
    @Override
    public void onMute(MuteEvent event) {
        setControlsVisible(!this.adBreakActive);
    }

    @Override
    public void onTime(TimeEvent event) {
        // Asks the web player for its cues through the script bridge, then shows the controls.
        this.playerRepository.jsExecutor.runScript("WebResultHandler.getCues(JSON.stringify(playerInstance.getCues()));", true, true);
        setControlsVisible(true);
    }

    @Override
    public void onPlaylist(PlaylistEvent event) {
        // An empty list gives itemCount 0, so updateNextState sees no next item; hasPlaylist needs
        // two or more items, so a single item counts as no playlist.
        this.itemCount = event.getItems().size();
        if (event.getItems().size() > 1) {
            this.hasPlaylist.setValue(true);
        } else {
            this.hasPlaylist.setValue(false);
        }
    }

    @Override
    public void onPlaylistItem(PlaylistItemEvent event) {
        // Resets per-item state before any event for the new item can arrive.
        this.playlistItems.setValue(new ArrayList<>());
        this.currentItemIndex = event.getIndex();
        // The state starts at 101 and moves to 103 if any caption of the item is of kind
        // THUMBNAILS.
        this.thumbnailState.setValue(101);
        List<Caption> thumbnails = event.getItem().o();
        if (thumbnails != null) {
            for (Caption caption : thumbnails) {
                if (caption.g().equals(CaptionKind.THUMBNAILS)) {
                    this.thumbnailState.setValue(103);
                }
            }
        }
        this.hasPrevious.setValue(false);
        this.isLiveLive.setValue(false);
        // Position and duration restart at 0, so the bar shows no progress until time events
        // arrive.
        this.durationLive.setValue(Double.valueOf(0.0d));
        this.positionLive.setValue(Double.valueOf(0.0d));
        // Clears the flag set by onFailure, so the new item can show controls again.
        this.adBreakActive = false;
        this.controlsShown.setValue(false);
        this.durationValue.setValue(event.getItem().getDuration());
        // The controls hide on an item change, and since adBreakActive was cleared above, later
        // handlers can show them again.
        setControlsVisible(false);
        checkThumbnailCaptions(event.getItem().o());
    }

    /**
     * Sets adBreakActive, so onMute and refreshControls stop showing controls until the
     * next playlist item.
     */
    @Override
    public void onFailure(FailureEvent event) {
        this.adBreakActive = true;
        setControlsVisible(true);
        // keepVisible plus adBreakActive keep refreshControls from toggling the controls away.
        this.controller2.setKeepVisible(true);
        this.controlsShown.setValue(true);
    }

    public final void notifyCastIfActive() {
        Boolean isLoaded = this.isLive.getValue();
        // Seeks to the seek-range offset only while isLive is true, which onTimeUpdate sets for a
        // duration of -1.
        if (isLoaded == null ? false : isLoaded.booleanValue()) {
            this.playbackController.seekTo(this.seekRange.getValue().offset);
        }
    }


    @Override
    public void onToggle(ToggleEvent2 event) {
        boolean isEnabled = event.getEnabled();
        // isCaptionsVisible also feeds isAutoplay through updateNextState, so the toggle
        // recomputes it. Controls show in every state but IDLE, and a hide is then scheduled.
        this.isCaptionsVisible.setValue(isEnabled);
        updateNextState();
        setControlsVisible(this.getLiveState().getValue() != PlayerState.IDLE);
        scheduleHide();
    }


    /**
     * Marks a pending seek that onControl consumes.
     */
    @Override
    public void onConfig(ConfigEvent2 event) {
        this.pendingSeek = true;
        // Visibility follows controller2.casting for now; the unconditional show waits for the
        // next onControl.
        boolean isVisible = this.controller2.casting;
        setControlsVisible(isVisible);
    }

    @Override
    public void onCaptions(CaptionsEvent event) {
        List<Caption> captions = event.getCaptions();
        this.captionsList.setValue(captions);
        this.currentCaptionCount = event.getPosition();
        // For example, 3 captions with position 0 set hasPrevious to true and hasNext to false;
        // with fewer than 2 captions hasNext keeps its old value.
        if (captions.size() >= 2) {
            this.hasPrevious.setValue(true);
            this.hasNext.setValue(Boolean.valueOf(this.currentCaptionCount > 0));
        } else {
            this.hasPrevious.setValue(false);
        }
    }

    /**
     * Shares currentCaptionCount with onCaptions; toggleCaptions reads whichever ran
     * last.
     */
    @Override
    public void onIndex(IndexEvent event) {
        int index = event.getIndex();
        this.currentCaptionCount = index;
        this.hasNext.setValue(Boolean.valueOf(index > 0));
    }

    @Override
    public void onControllerAttached(AdAnalyticsTracker controller) {
        // Stored only; no other method in this class reads controller3.
        this.controller3 = controller;
    }

    /**
     * Only stores references; subscriptions and LiveData defaults wait for configure.
     */
    public PlayerViewModel3(@NonNull Handler handler,
                            @NonNull PlayerStateTracker nativeStateTracker,
                            @NonNull AdsState adsConfig2,
                            @NonNull WebPlayerContext playerRepository,
                            @NonNull PlaybackApi playbackController,
                            @NonNull PlayerUiController controller,
                            @NonNull Analytics eventBus,
                            @NonNull PlayerSetupDispatcher setupEvents,
                            @NonNull PlaybackDispatcher eventDispatcherOne,
                            @NonNull PlaylistDispatcher playlistEvents,
                            @NonNull VolumeDispatcher muteEvents,
                            @NonNull FullscreenDispatcher fullscreenEvents,
                            @NonNull SeekDispatcher seekEvents,
                            @NonNull CaptionsDispatcher captionEvents,
                            @NonNull BufferDispatcher bufferEvents,
                            @NonNull ControlsDispatcher controlsCallbacks,
                            @NonNull JsBridge jsBridge,
                            @NonNull AdEventBus adEvents,
                            @NonNull ControlsManager.ToggleAction castToggle,
                            @NonNull ControlsManager.SettingsMenuCallbacks fullscreenHandler,
                            @NonNull PlaybackStateViewModel viewHolder,
                            @NonNull AutoHideController disposableQueue,
                            @NonNull HideScheduler scheduler,
                            @NonNull ThumbnailTrack thumbnailProvider,
                            @NonNull ClickOverlayViewModel uiStateProvider,
                            @NonNull SeekRangeDispatcher seekRangeEvents,
    ControlsManager.ChaptersBinder chaptersBinder, CaptionsApi visibility) {
        super(controlsCallbacks,
                scheduler,nativeStateTracker,disposableQueue);
        this.eventDispatcherOne = eventDispatcherOne;
        this.playlistEvents = playlistEvents;
        this.muteEvents = muteEvents;
        this.fullscreenEvents = fullscreenEvents;
        this.seekEvents = seekEvents;
        this.captionEvents = captionEvents;
        this.bufferEvents = bufferEvents;
        this.setupEvents = setupEvents;
        this.jsBridge = jsBridge;
        this.adEvents = adEvents;
        this.playerRepository = playerRepository;
        this.uiController = controller;
        this.playbackController = playbackController;
        this.adsConfig2 = adsConfig2;
        this.eventBus = eventBus;
        this.castController = castToggle;
        this.fullscreenHandler = fullscreenHandler;
        this.mainHandler2 = viewHolder;
        this.mainHandler = handler;
        this.thumbnailProvider = thumbnailProvider;
        this.uiStateProvider = uiStateProvider;
        this.seekRangeEvents = seekRangeEvents;
        this.trackSelector = chaptersBinder;
        this.controlsVisibility2 = visibility;
    }

    private void checkThumbnailCaptions(List<Caption> captions) {
        // A null list is ignored; 103 is set for each THUMBNAILS caption, and this method never
        // sets the state back to 101.
        if (captions == null) {
            return;
        }
        for (Caption caption : captions) {
            boolean isThumbnail = caption.g() == CaptionKind.THUMBNAILS;
            if (isThumbnail) {
                this.thumbnailState.setValue(103);
            }
        }
    }

    private void observeCastState(PlaybackStateViewModel viewHolder) {
        // observeForever keeps the observer active without a lifecycle owner until attach posts
        // removeObserver.
        viewHolder.getAnyVisible().observeForever(this.castStateObserver);
    }

    private void postCastState(Boolean isCasting) {
        // The cast state from PlaybackStateViewModel is written into isLiveLive, which getLiveLive
        // exposes.
        this.isLiveLive.setValue(isCasting);
    }

    /**
     * These three getters pass LiveData through from the chapters binder instead of fields of this
     * class.
     */
    public LiveData<String> getCurrentCue() {
        return this.trackSelector.getTitle();
    }

    public LiveData<List<Chapter>> getPlaylistItemsLive() {
        return this.trackSelector.getChapters();
    }

    public LiveData<Boolean> getSeekEnabledLive() {
        return this.trackSelector.isActive();
    }

    /**
     * Returned as mutable so callers can write controlsShown directly.
     */
    public MutableLiveData<Boolean> getControlsShownMutable() {
        return this.controlsShown;
    }

    public LiveData<Bitmap> getThumbnailBitmap() {
        return this.thumbnailBitmap;
    }

    public LiveData<Integer> getThumbnailState() {
        return this.thumbnailState;
    }

    public LiveData<Double> getDurationValue() {
        return this.durationValue;
    }

    public void setThumbnailTime(double seconds) {
        // Each call publishes a new bitmap, so observers of getThumbnailBitmap redraw whenever the
        // scrub time changes.
        this.thumbnailBitmap.setValue(this.thumbnailProvider.getThumbnailAt(seconds));
    }

    public void stopPlayback() {
        // Only asks the chapters binder to refresh; no playback call is made.
        this.trackSelector.refresh();
    }

    public LiveData<List<Caption>> getCaptionsList() {
        return this.captionsList;
    }

    public LiveData<Integer> getCurrentCaptionIndex() {
        return this.currentCaptionIndex;
    }

    public LiveData<List<ResourceInfo>> getPlaylistLive2() {
        return this.playlistItems;
    }

    @Override
    public LiveData<PlayerState> getLiveState() {
        return super.getLiveState();
    }

    public LiveData<StreamType> getPlayerStateLive() {
        return this.playerState;
    }

    public LiveData<Double> getDurationLive() {
        return this.durationLive;
    }

    public LiveData<Double> getPositionLive() {
        return this.positionLive;
    }

    /**
     * Backed by isAdPlaying, which configure sets to false.
     */
    public LiveData<Boolean> getCaptionsLive() {
        return this.isAdPlaying;
    }

    public LiveData<Boolean> getLiveLive() {
        return this.isLiveLive;
    }

    public LiveData<Boolean> getCaptionsVisibleLive() {
        return this.isCaptionsVisible;
    }

    public LiveData<Boolean> getCastActiveLive() {
        return this.isCastActive;
    }

    /**
     * Backed by isLive, which is true only for a duration of -1.
     */
    public LiveData<Boolean> getCastStateLive() {
        return this.isLive;
    }

    /**
     * Backed by isMuted, seeded from the config in configure.
     */
    public LiveData<Boolean> getFullscreenAllowedLive() {
        return this.isMuted;
    }

    /**
     * Backed by fullscreenAllowed, written by onPosition and onVolume.
     */
    public LiveData<Boolean> getFullscreenLive() {
        return this.fullscreenAllowed;
    }

    public LiveData<Boolean> getDvrLive() {
        return this.isDvrLive;
    }

    public LiveData<Boolean> getHasPlaylistLive() {
        return this.hasPlaylist;
    }

    public LiveData<Boolean> getHasPreviousLive() {
        return this.hasPrevious;
    }

    public LiveData<Boolean> getHasNextLive() {
        return this.hasNext;
    }

    public MutableLiveData<Boolean> getSeekEnabledMutable() {
        return this.seekEnabled;
    }

    public LiveData<SeekRange> getSeekRangeLive() {
        return this.seekRange;
    }

    /**
     * Acts as a tap toggle. It does nothing while adBreakActive is set or controller2 is pinned,
     * interacting or casting. Otherwise LOADING always shows the controls, and other states flip
     * their current visibility; a show also schedules a hide.
     */
    public void refreshControls() {
        if (!this.adBreakActive && !this.controller2.keepVisible && !this.controller2.interacting && !this.controller2.casting) {
            boolean isVisible = true;
            if (getLiveState().getValue() != PlayerState.LOADING && this.getControlsVisible().getValue()) {
                isVisible = false;
            }
            setControlsVisible(isVisible);
            if (isVisible) {
                scheduleHide();
            }
        }
    }

    /**
     * Position 0 selects caption 1 and sets isSeekingBlocked; any other position selects 0 and
     * clears it.
     */
    public void toggleCaptions() {
        int captionCount = this.currentCaptionCount;
        this.isSeekingBlocked = captionCount == 0;
        this.controlsVisibility2.setCurrentCaptions(captionCount != 0 ? 0 : 1);
    }

    @Override
    public void setControlsVisible(Boolean show) {
        boolean enabled;
        if (show && this.uiStateProvider.isEnabled() && !this.adsConfig2.isActive()) {
            enabled = true;
        } else {
            enabled = false;
        }
        super.setControlsVisible(enabled);
    }

    public void pausePlaybackNow() {
        // Opens the captions menu through the settings callbacks; no playback call is made.
        ControlsManager.SettingsMenuCallbacks fullscreenHandler = this.fullscreenHandler;
        fullscreenHandler.openCaptions();
    }

    public void hideControls() {
        cancelHide();
    }

    /**
     * For true the script becomes playerInstance.trigger('controlbarVisibility',
     * {"visible":true}); and a JSONException is only printed, after which the script still runs.
     */
    public void setControlbarVisibility(boolean show) {
        JsBridge jsBridge = this.jsBridge;
        JSONObject ob = new JSONObject();
        try {
            ob.put("visible", show);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        String controlbarVisibility = String.format("trigger('%s', %s);", "controlbarVisibility", ob.toString());
        String jsTrigger = String.format("playerInstance.%s", controlbarVisibility);
        jsBridge.executor.runScript(jsTrigger, true, true);
    }

    public void showControls() {
        scheduleHide();
    }

    public void seekTo(double pos) {
        this.playbackController.seekTo(pos);
    }

    public void startPlayback() {
        // Opens the playback-rate menu through the settings callbacks.
        this.fullscreenHandler.openPlaybackRates();
    }

    public void toggleOpen() {
        // Flips the settings menu: if it is open it closes, otherwise it opens.
        if (this.fullscreenHandler.isVisible()) {
            if (this.fullscreenHandler.isVisible()) {
                this.fullscreenHandler.setVisible(false);
            }
            return;
        }
        this.fullscreenHandler.setVisible(true);
    }

    public void pausePlayback() {
        // Closes the settings menu before pausing, so it does not stay over the paused frame.
        if (this.fullscreenHandler.isVisible()) {
            this.fullscreenHandler.setVisible(false);
        }
        this.playbackController.pause();
    }

    public void resumePlayback() {
        if (this.fullscreenHandler.isVisible()) {
            this.fullscreenHandler.setVisible(false);
        }
        this.playbackController.resume();
        // After resuming, schedules the controls to hide.
        scheduleHide();
    }

    public void stopCast() {
        // Calls isToggled and ignores the result, then cancels any pending hide and closes the
        // settings menu.
        this.castController.isToggled();
        cancelHide();
        if (this.fullscreenHandler.isVisible()) {
            this.fullscreenHandler.setVisible(false);
        }
    }

    public void setFullscreen(boolean isFullscreen) {
        WebPlayerContext repository = this.playerRepository;
        repository.fullscreenController.setFullscreen(isFullscreen);
        // Applies fullscreen, then stores the choice under the key "fullscreen" in preferences.
        repository.preferences.get().putBoolean("fullscreen", isFullscreen);
    }

    @Override
    public void configure(PlayerConfig config) {
        // Runs the base configure first, then subscribes, then seeds the LiveData defaults.
        super.configure(config);
        this.eventBus.viewportListeners.add(this);
        this.setupEvents.addListener(PlayerEventType.SETUP_ERROR, this);
        this.eventDispatcherOne.addListener(PlaybackEvent.FIRST_FRAME, this);
        this.eventDispatcherOne.addListener(PlaybackEvent.PLAYBACK_RATE_CHANGED, this);
        this.eventDispatcherOne.addListener(PlaybackEvent.PLAY, this);
        this.eventDispatcherOne.addListener(PlaybackEvent.PAUSE, this);
        this.eventDispatcherOne.addListener(PlaybackEvent.IDLE, this);
        this.eventDispatcherOne.addListener(PlaybackEvent.ERROR, this);
        this.playlistEvents.addListener(eventtypes.PlaylistEvent.PLAYLIST_ITEM, this);
        this.playlistEvents.addListener(eventtypes.PlaylistEvent.PLAYLIST, this);
        this.playlistEvents.addListener(eventtypes.PlaylistEvent.PLAYLIST_COMPLETE, this);
        this.muteEvents.addListener(VolumeEventType.MUTE, this);
        this.fullscreenEvents.addListener(FullscreenEvent.FULLSCREEN, this);
        this.seekEvents.addListener(SeekEvent.SEEKED, this);
        this.seekEvents.addListener(SeekEvent.SEEK, this);
        this.seekEvents.addListener(SeekEvent.TIME, this);
        this.captionEvents.addListener(CaptionEvent.CAPTIONS_LIST, this);
        this.captionEvents.addListener(CaptionEvent.CAPTIONS_CHANGED, this);
        this.bufferEvents.addListener(BufferEvent.BUFFER_CHANGE, this);
        this.adEvents.addListener(AdEventType.AD_BREAK_START, this);
        this.adEvents.addListener(AdEventType.AD_BREAK_END, this);

        this.seekRangeEvents.addListener(SeekRangeEventType.SEEK_RANGE, this);

        List<PlaylistItem> playlist = config.j();
        this.durationLive.setValue(Double.valueOf(0.0d));
        this.positionLive.setValue(Double.valueOf(0.0d));
        this.titleLive.setValue(config.g());
        this.hasPrevious.setValue(false);
        this.hasNext.setValue(false);
        this.isLiveLive.setValue(false);
        this.isCaptionsVisible.setValue(false);
        this.isDvrLive.setValue(false);
        this.isLive.setValue(false);
        // Uses the same more-than-one-item rule as onPlaylist.
        this.hasPlaylist.setValue(playlist != null && playlist.size() > 1);
        this.isCastActive.setValue(false);
        this.isAdPlaying.setValue(false);
        this.showPlaylist = config.n().p();
        this.showCaptions = config.n().s();
        this.isMuted.setValue(Boolean.valueOf(config.n().x()));
        this.isAutoplay.setValue(false);
        // Posted through mainHandler, because LiveData's observeForever must be called on the main
        // thread.
        this.mainHandler.post(() -> observeCastState(mainHandler2));
        this.playerState.setValue(StreamType.UNKNOWN);

        this.playerRepository.cuesHandler.listeners.add(this);

        // captionsList and durationValue return to null until onCaptions, onDuration or
        // onPlaylistItem fires.
        this.captionsList.setValue(null);
        this.durationValue.setValue(null);
        this.currentCaptionCount = 0;
    }

    @Override
    public void onSeekRange(SeekRangeEvent seekRangeEvent) {
        this.seekRange.setValue(seekRangeEvent.range);
    }

    @Override
    public void attach() {
        super.attach();
        this.setupEvents.removeListener(PlayerEventType.SETUP_ERROR, this);
        this.eventDispatcherOne.removeListener(PlaybackEvent.FIRST_FRAME, this);
        this.eventDispatcherOne.removeListener(PlaybackEvent.PLAYBACK_RATE_CHANGED, this);
        this.eventDispatcherOne.removeListener(PlaybackEvent.PLAY, this);
        this.eventDispatcherOne.removeListener(PlaybackEvent.PAUSE, this);
        this.eventDispatcherOne.removeListener(PlaybackEvent.ERROR, this);
        this.eventDispatcherOne.removeListener(PlaybackEvent.IDLE, this);
        this.playlistEvents.removeListener(eventtypes.PlaylistEvent.PLAYLIST, this);
        this.playlistEvents.removeListener(eventtypes.PlaylistEvent.PLAYLIST_ITEM, this);
        this.playlistEvents.removeListener(eventtypes.PlaylistEvent.PLAYLIST_COMPLETE, this);
        this.muteEvents.removeListener(VolumeEventType.MUTE, this);
        this.fullscreenEvents.removeListener(FullscreenEvent.FULLSCREEN, this);
        this.seekEvents.removeListener(SeekEvent.SEEK, this);
        this.seekEvents.removeListener(SeekEvent.SEEKED, this);
        this.seekEvents.removeListener(SeekEvent.TIME, this);
        this.captionEvents.removeListener(CaptionEvent.CAPTIONS_LIST, this);
        this.captionEvents.removeListener(CaptionEvent.CAPTIONS_CHANGED, this);
        this.bufferEvents.removeListener(BufferEvent.BUFFER_CHANGE, this);
        this.adEvents.removeListener(AdEventType.AD_BREAK_START, this);
        this.adEvents.removeListener(AdEventType.AD_BREAK_END, this);

        this.seekRangeEvents.removeListener(SeekRangeEventType.SEEK_RANGE, this);

        this.playerRepository.cuesHandler.listeners.remove(this);
        this.eventBus.viewportListeners.remove(this);
        final PlaybackStateViewModel viewHolder = this.mainHandler2;
        // Removal is posted for the same main-thread rule as the registration, and it captures the
        // view holder so the lambda does not depend on the field later.
        this.mainHandler.post(() -> viewHolder.getAnyVisible().removeObserver(this.castStateObserver));
    }

    @Override
    public void detach() {
        // Clears references after the base detach; attach needs these dispatchers, so it has to
        // run before this method.
        super.detach();
        this.eventDispatcherOne = null;
        this.playlistEvents = null;
        this.muteEvents = null;
        this.seekEvents = null;
        this.captionEvents = null;
        this.bufferEvents = null;
        this.setupEvents = null;
        this.adEvents = null;
        this.seekRangeEvents = null;
        this.playerRepository = null;
        this.controlsVisibility2 = null;
        this.uiController = null;
        this.eventBus = null;
        this.adsConfig2 = null;
    }

}
