package app.player2;

import android.os.Build;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.jwplayer.pub.api.configuration.PlayerConfig;

import app.controls.AutoHideController;
import app.controls.ControlsManager;
import app.controls.HideScheduler;
import app.pip.PictureInPictureManager;
import app.core.PlayerHandle;
import app.menu.MenuModel;
import app.player3.TopicFlag;
import app.playback.PlaybackController;
import playerapi.PlayerState;
import app.playerstate.PlayerStateTracker;
import app.resume.ResumeGuard;
import app.webbridge.WebPlayerContext;

import dispatch.AdEventBus;
import dispatch.CastDispatcher;
import dispatch.ControlsDispatcher;
import dispatch.FullscreenDispatcher;
import dispatch.PlaybackDispatcher;
import dispatch.PlayerSetupDispatcher;
import dispatch.PlaylistDispatcher;
import dispatch.SeekDispatcher;
import eventtypes.AdEventType;
import eventtypes.CastEventType;
import eventtypes.FullscreenEvent;
import eventtypes.PlaybackEvent;
import eventtypes.PlayerEventType;
import eventtypes.SeekEvent;

import events.ConfigEvent2;
import events.MuteEvent;
import events.ConfigEvent;
import events.ControlEvent;
import events.FailureEvent;
import events.FlagsEvent;
import events.ItemIndexEvent;
import events.StateEvent;
import events.PlaylistEvent;
import events.PlaylistItemEvent;
import events.PositionEvent;
import events.PositionEvent2;
import events.RateEvent;
import events.SetupEvent;
import events.SourceEvent;
import events.ToggleEvent2;
import events.VolumeEvent;

import listeners.AdBreakStartListener;
import listeners.AdBreakStartListener2;
import listeners.AdEventListener;
import listeners.CastStateListener;
import listeners.CueEventListener;
import listeners.DurationChangeListener;
import listeners.ErrorEventListener;
import listeners.FullscreenEventListener;
import events.listeners.LoadErrorListener;
import listeners.PauseEventListener;
import listeners.PlaylistSizeListener;
import listeners.ReadyEventListener;
import listeners.SeekEventListener;
import listeners.TimeEventListener;
import listeners.TitleEventListener;
import events.listeners.ToggleEventListener;
import events.listeners.VisibilityListener;

/**
 * Manages the visibility and enabled state of the player controls, such as the play/pause buttons,
 * the rewind/forward buttons and the playlist navigation, based on player, playlist, seek, ad and
 * fullscreen events.
 */
public final class PlayerViewModel2 extends BaseSettingsViewModel implements AdEventListener,
        AdBreakStartListener, LoadErrorListener, ToggleEventListener, CueEventListener, AdBreakStartListener2,
        TimeEventListener, PauseEventListener, ErrorEventListener, DurationChangeListener,
        FullscreenEventListener, PlaylistSizeListener, VisibilityListener, ReadyEventListener,
        CastStateListener, TitleEventListener, SeekEventListener {

    /**
     * General Player state
     */
    private PlayerConfig playerConfig;
    public MenuModel.Section selectedSection;
    public final PlaybackController playbackController;
    private ResumeGuard resumeGuard;
    public TopicFlag topicFlag;
    /**
     * Taken from the last flags event. While true, an ad break end does not arm an automatic
     * start. It is cleared on every ad break end and on configure.
     */
    private boolean adPending;
    public boolean skipEnabled;
    public boolean autoPlayEnabled;
    /**
     * Set by failure and item index events and cleared by rate and ad break end events. While
     * true, toggle events keep Previous and Next disabled and onAutoStartCheck does nothing.
     */
    private boolean errored = false;
    /**
     * Armed by an ad break end and consumed by the next control event, which then shows the
     * controls once.
     */
    private boolean resumePending = false;
    /**
     * When true, the next user check resumes playback instead of toggling the controls. It is
     * armed by rate, complete and ad break end events, and cleared by refreshUiState and by that
     * check.
     */
    private boolean autoStartPending = false;
    /**
     * True while position updates report an end of exactly -1.0. While it is set, refreshUiState
     * and onConfig leave rewind and forward as they are.
     */
    private boolean isStalled = false;
    /**
     * True while position updates report an end below -1.0.
     */
    private boolean isRewinding = false;
    public int itemDuration = 0;
    private ClickOverlayViewModel clickOverlay;
    public WebPlayerContext webContext;
    private PlaybackDispatcher playbackDispatcher;
    private PlaylistDispatcher playlistDispatcher;
    private FullscreenDispatcher fullscreenDispatcher;
    private AdEventBus adEventBus;
    private PlayerSetupDispatcher setupDispatcher;
    private SeekDispatcher seekDispatcher;
    private CastDispatcher castDispatcher;
    public ControlsManager.CastingMenuCallbacks castingMenu;

    /**
     * Only playlist events update this. It stays 0 until the first one, so hasMultipleItems is
     * false before then.
     */
    public int playlistSize = 0;

    /**
     * State that controls the interactive elements of the player.
     */

    // Specifies the visibility of the Play button.
    public MutableLiveData<Boolean> playVisible = new MutableLiveData<>();
    // Specifies the visibility of the Pause button.
    public MutableLiveData<Boolean> pauseVisible = new MutableLiveData<>();
    // Indicates if the playlist has multiple items.
    public MutableLiveData<Boolean> hasMultipleItems = new MutableLiveData<>();
    // Controls the visibility of the Rewind button.
    public MutableLiveData<Boolean> rewindEnabled = new MutableLiveData<>();
    // Controls the visibility of the Forward button.
    public MutableLiveData<Boolean> forwardEnabled = new MutableLiveData<>();
    // Specifies the visibility of the Replay button.
    public MutableLiveData<Boolean> replayVisible = new MutableLiveData<>();
    // Indicates the visibility of the loading status.
    public MutableLiveData<Boolean> loadingVisible = new MutableLiveData<>();
    // Mirrors the enabled flag of toggle events.
    public MutableLiveData<Boolean> toggleEnabled = new MutableLiveData<>();
    // States that holds the title of the current playing item
    public MutableLiveData<String> title = new MutableLiveData<>();
    // Enables or disables the Previous button in the playlist
    public MutableLiveData<Boolean> previousEnabled = new MutableLiveData<>();
    // States that holds the description of the current playing item
    public MutableLiveData<String> description = new MutableLiveData<>();
    // Enables or disables the Next button in the playlist
    public MutableLiveData<Boolean> nextEnabled = new MutableLiveData<>();
    // Exposes autoPlayEnabled to the UI.
    public MutableLiveData<Boolean> autoplayAllowed = new MutableLiveData<>();
    // Set when an ad break ends while an automatic start is armed.
    public MutableLiveData<Boolean> adBreakEnded = new MutableLiveData<>();
    // Mirrors the enabled flag of toggle events; required for the Previous and Next buttons.
    public MutableLiveData<Boolean> controlsReady = new MutableLiveData<>();
    // Busy state, set on configuration and cleared once playback starts or the controls are used.
    public MutableLiveData<Boolean> busy = new MutableLiveData<>();
    // Set by the picture-in-picture manager while an activity is registered for it: whether PiP can
    // be entered, and the action that enters it.
    public boolean pipEnabled;
    public PictureInPictureManager.Condition pipAction;

    /**
     * Instantiates a new PlayerViewModel2
     *
     * @param stateManager         The tracker of the player's state.
     * @param resumeGuard          Guard that suppresses showing the controls once while active.
     * @param webContext           Holds state shared with the web player.
     * @param playbackController   Responsible for playback operations such as play, pause, and seek.
     * @param topicFlag            State holder for player-related flags.
     * @param setupDispatcher      Dispatch player setup events.
     * @param dispatcher           Dispatch events from the controls.
     * @param playbackDispatcher   Dispatch playback events during media playback.
     * @param playlistDispatcher   Dispatch playlist events.
     * @param seekDispatcher       Dispatch seek and time events.
     * @param adEventBus           Bus that manages listeners for ad break events.
     * @param fullscreenDispatcher Bus that manages event listeners for fullscreen transitions.
     * @param castDispatcher       Dispatch cast events.
     * @param controller           Controller for managing the visibility of player UI elements.
     * @param hideScheduler        Scheduler for handling the timing of UI element visibility.
     * @param clickOverlay         Overlay that handles initial play button interactions.
     * @param castingMenu          Callbacks of the casting menu.
     */
    public PlayerViewModel2(@NonNull PlayerStateTracker stateManager, @NonNull ResumeGuard resumeGuard,
                            @NonNull WebPlayerContext webContext, @NonNull PlaybackController playbackController,
                            @NonNull TopicFlag topicFlag, @NonNull PlayerSetupDispatcher setupDispatcher,
                            @NonNull ControlsDispatcher dispatcher, @NonNull PlaybackDispatcher playbackDispatcher,
                            @NonNull PlaylistDispatcher playlistDispatcher, @NonNull SeekDispatcher seekDispatcher,
                            @NonNull AdEventBus adEventBus, @NonNull FullscreenDispatcher fullscreenDispatcher,
                            @NonNull CastDispatcher castDispatcher, @NonNull AutoHideController controller,
                            @NonNull HideScheduler hideScheduler, @NonNull ClickOverlayViewModel clickOverlay,
                            @NonNull ControlsManager.CastingMenuCallbacks castingMenu) {

        super(dispatcher, hideScheduler, stateManager, controller);
        this.castingMenu = castingMenu;
        this.resumeGuard = resumeGuard;
        this.webContext = webContext;
        this.playbackController = playbackController;
        this.topicFlag = topicFlag;
        this.playbackDispatcher = playbackDispatcher;
        this.playlistDispatcher = playlistDispatcher;
        this.seekDispatcher = seekDispatcher;
        this.setupDispatcher = setupDispatcher;
        this.adEventBus = adEventBus;
        this.fullscreenDispatcher = fullscreenDispatcher;
        this.castDispatcher = castDispatcher;
        this.clickOverlay = clickOverlay;
    }

    /**
     * Resets the player's interaction state.
     * <p>This method applies the following values:</p>
     * <ul>
     *     <li><b>setControlsVisible(true):</b> Requests the controls to be shown.</li>
     *     <li><b>hasMultipleItems(false):</b> Indicates that the playlist does not contain multiple items.</li>
     *     <li><b>rewindEnabled(false):</b> Disables the rewind button.</li>
     *     <li><b>forwardEnabled(false):</b> Disables the forward button.</li>
     *     <li><b>replayVisible(false):</b> Hides the replay button.</li>
     *     <li><b>loadingVisible(false):</b> Hides the loading indicator.</li>
     *     <li><b>playVisible(false) / pauseVisible(false):</b> Hides both play and pause buttons.</li>
     *     <li><b>autoplayAllowed(false):</b> Clears the autoplay state.</li>
     *     <li><b>busy(false):</b> Clears the busy state.</li>
     * </ul>
     */
    private void resetAllStates() {
        // This goes through the override below, so the request to show can still be refused while
        // playing or while the resume guard is active. Previous and Next keep their current
        // values.
        setControlsVisible(true);
        hasMultipleItems.setValue(false);
        rewindEnabled.setValue(false);
        forwardEnabled.setValue(false);
        replayVisible.setValue(false);
        loadingVisible.setValue(false);
        playVisible.setValue(false);
        pauseVisible.setValue(false);
        autoplayAllowed.setValue(false);
        busy.setValue(false);
    }

    /**
     * Updates the UI state for active playback.
     *
     * <ul>
     *     <li><b>busy(false):</b> Clears the busy state.</li>
     *     <li><b>playVisible(false) / pauseVisible(true):</b> Displays the pause button during playback.</li>
     *     <li><b>rewindEnabled / forwardEnabled:</b> Unless stalled, enabled on devices whose model does not
     *     start with "AFT".</li>
     *     <li><b>loadingVisible(false) / replayVisible(false):</b> Hides loading and replay elements.</li>
     *     <li><b>hasMultipleItems:</b> Indicates whether there are multiple items in the playlist.</li>
     *     <li><b>previousEnabled / nextEnabled:</b> Enabled if the configuration allows it, controls are ready
     *     and the player handle does not block navigation.</li>
     *     <li><b>autoplayAllowed:</b> Reflects the current autoplay flag.</li>
     * </ul>
     */
    private void refreshUiState() {
        // Playback is running, so a later user check must not resume it again.
        autoStartPending = false;
        busy.setValue(false);
        playVisible.setValue(false);
        pauseVisible.setValue(true);
        // While stalled, the position handler has already disabled rewind and forward. That stays
        // until an update with another end value arrives.
        if (!isStalled) {
            // Devices whose model starts with "AFT" never get rewind or forward enabled here.
            rewindEnabled.setValue(!Build.MODEL.startsWith("AFT"));
            forwardEnabled.setValue(!Build.MODEL.startsWith("AFT"));
        }
        loadingVisible.setValue(false);
        replayVisible.setValue(false);
        hasMultipleItems.setValue(playlistSize > 1);
        // Needs configure to have run since the last attach, because attach clears playerConfig.
        // webContext.playerHolder must hold a PlayerHandle for the cast. A null controlsReady
        // counts as not ready.
        previousEnabled.setValue(playerConfig.f() && Boolean.TRUE.equals(controlsReady.getValue()) &&
                !((PlayerHandle) webContext.playerHolder.get()).isNavigationBlocked());
        nextEnabled.setValue(playerConfig.e() && Boolean.TRUE.equals(controlsReady.getValue()) &&
                !((PlayerHandle) webContext.playerHolder.get()).isNavigationBlocked());
        autoplayAllowed.setValue(autoPlayEnabled);

    }

    /**
     * Shows the loading indicator and disables the playback controls.
     *
     * <ul>
     *     <li><b>playVisible(false):</b> Hides the play button.</li>
     *     <li><b>pauseVisible(false):</b> Hides the pause button.</li>
     *     <li><b>loadingVisible(true):</b> Displays a loading indicator.</li>
     * </ul>
     *
     * <p>If the event is not active, the play button is shown instead of the loading indicator.</p>
     */
    @Override
    public final void onFlags(FlagsEvent event) {
        // Starts from a loading state. The branch below turns it into a ready-to-play state when
        // the event is not active.
        setControlsVisible(Boolean.valueOf(true));
        hasMultipleItems.setValue(false);
        rewindEnabled.setValue(false);
        forwardEnabled.setValue(false);
        replayVisible.setValue(false);
        playVisible.setValue(false);
        pauseVisible.setValue(false);
        loadingVisible.setValue(true);
        // Kept so that the next ad break end does not arm an automatic start while this is true.
        adPending = event.getActive();
        if (!adPending) {
            playVisible.setValue(true);
            pauseVisible.setValue(false);
            loadingVisible.setValue(false);
        }
    }

    /**
     * Updates the controls state from a toggle event.
     *
     * <ul>
     *     <li><b>controlsReady(event.getEnabled()):</b> Sets whether controls are ready for interaction.</li>
     *     <li><b>toggleEnabled(event.getEnabled()):</b> Mirrors the enabled flag.</li>
     *     <li><b>previousEnabled:</b> Enables the "Previous" button if configuration allows, controls are ready
     *     and no error occurred.</li>
     *     <li><b>nextEnabled:</b> Enables the "Next" button if configuration allows, controls are ready
     *     and no error occurred.</li>
     * </ul>
     */
    @Override
    public final void onToggle(ToggleEvent2 event) {
        // Unlike refreshUiState, this does not ask whether the player handle blocks navigation. A
        // later refresh can therefore disable buttons that were enabled here.
        controlsReady.setValue(event.getEnabled());
        toggleEnabled.setValue(event.getEnabled());
        previousEnabled.setValue(playerConfig.f() && event.getEnabled() && !errored);
        nextEnabled.setValue(playerConfig.e() && event.getEnabled() && !errored);
    }

    /**
     * Shows or hides the controls. While playing, showing them also requires the click overlay to be enabled;
     * an active resume guard suppresses showing them once.
     */
    @Override
    public final void setControlsVisible(Boolean visible) {

        // Only the PLAYING state consults the click overlay. Any other state, including null,
        // allows showing.
        Boolean isPlaying = getLiveState().getValue() == PlayerState.PLAYING;
        boolean playerInteractionEnabled = isPlaying ? clickOverlay.isEnabled() : true;
        // A hide request always passes through; only a show request is filtered.
        super.setControlsVisible(visible && (playerInteractionEnabled && !resumeGuard.isActive()));
        // The guard works once. It is cleared on any call, a hide included, so at most one show
        // request is swallowed.
        if (resumeGuard.isActive()) {
            resumeGuard.setActive(false);
        }
    }

    @Override
    public final void onSetup(SetupEvent event) {
        // The controls are hidden before suppressed is set. Rate, playlist item and source events
        // clear suppressed again.
        setControlsVisible(Boolean.valueOf(false));
        suppressed = true;
    }

    @Override
    public final void onFailure(FailureEvent event) {
        // Set before the reset, so Previous and Next stay disabled on toggle events until a rate
        // or ad break end event clears it.
        errored = true;
        resetAllStates();
    }

    @Override
    public final void onItemIndex(ItemIndexEvent event) {
        // This has the same effect as a failure: the error flag is set and all controls are reset.
        errored = true;
        resetAllStates();
    }

    @Override
    public final void onConfig(ConfigEvent event) {
        setControlsVisible(true);
        playVisible.setValue(true);
        pauseVisible.setValue(false);
        loadingVisible.setValue(false);
        replayVisible.setValue(false);
        hasMultipleItems.setValue(playlistSize > 1);
        // Rewind and forward are enabled here without the model check done in refreshUiState.
        if (!isStalled) {
            rewindEnabled.setValue(true);
            forwardEnabled.setValue(true);
        }
    }

    @Override
    public final void onRate(RateEvent event) {
        // A fresh start. It clears the error and suppression, and arms an automatic start so the
        // next user check resumes playback.
        errored = false;
        suppressed = false;
        autoStartPending = true;
        setControlsVisible(true);
        playVisible.setValue(true);
        pauseVisible.setValue(false);
        replayVisible.setValue(false);
        loadingVisible.setValue(false);
        hasMultipleItems.setValue(false);
        rewindEnabled.setValue(false);
        forwardEnabled.setValue(false);
        previousEnabled.setValue(false);
        nextEnabled.setValue(false);
        autoplayAllowed.setValue(false);
    }

    @Override
    public final void onPlaylistItem(PlaylistItemEvent event) {
        // A null title or description becomes an empty string, so observers never receive null
        // from this handler.
        String title = event.getItem().getTitle();
        if (title == null) {
            title = "";
        }

        String description = event.getItem().getDescription();
        if (description == null) {
            description = "";
        }
        this.title.setValue(title);
        this.description.setValue(description);
        itemDuration = event.getIndex();
        suppressed = false;
    }

    /**
     * Configures the UI based on the player's configuration.
     * <ul>
     *     <li><b>Initial setup:</b> Hides or disables the controls (play, pause, rewind, etc.) and sets the
     *     busy state.</li>
     *     <li><b>Event listeners:</b> Adds listeners for setup, playback, playlist, seek, ad, fullscreen and
     *     cast events.</li>
     *     <li><b>Navigation controls:</b> Enables "Previous" and "Next" buttons based on configuration.</li>
     *     <li><b>Skip flag:</b> Read from the configuration.</li>
     * </ul>
     *
     * @param config The player configuration.
     */
    @Override
    public final void configure(PlayerConfig config) {
        super.configure(config);

        // Kept for refreshUiState, onToggle and onComplete, which read it without a null check.
        this.playerConfig = config;
        playVisible.setValue(false);
        pauseVisible.setValue(false);
        hasMultipleItems.setValue(false);
        rewindEnabled.setValue(false);
        replayVisible.setValue(false);
        forwardEnabled.setValue(false);
        loadingVisible.setValue(false);
        toggleEnabled.setValue(false);
        adBreakEnded.setValue(false);
        controlsReady.setValue(false);
        // Busy stays set until playback refreshes the UI, a user check runs, or an item completes.
        busy.setValue(true);

        // Each call adds these listeners again. Attach removes all of them.
        setupDispatcher.addListener(PlayerEventType.READY, this);
        setupDispatcher.addListener(PlayerEventType.SETUP_ERROR, this);
        playbackDispatcher.addListener(PlaybackEvent.ERROR, this);
        playbackDispatcher.addListener(PlaybackEvent.PLAY, this);
        playbackDispatcher.addListener(PlaybackEvent.PAUSE, this);
        playbackDispatcher.addListener(PlaybackEvent.IDLE, this);
        playbackDispatcher.addListener(PlaybackEvent.BUFFER, this);
        playlistDispatcher.addListener(eventtypes.PlaylistEvent.PLAYLIST_COMPLETE, this);
        playlistDispatcher.addListener(eventtypes.PlaylistEvent.PLAYLIST_ITEM, this);
        playlistDispatcher.addListener(eventtypes.PlaylistEvent.PLAYLIST, this);
        seekDispatcher.addListener(SeekEvent.SEEKED, this);
        seekDispatcher.addListener(SeekEvent.SEEK, this);
        seekDispatcher.addListener(SeekEvent.TIME, this);
        adEventBus.addListener(AdEventType.AD_BREAK_START, this);
        adEventBus.addListener(AdEventType.AD_BREAK_END, this);
        fullscreenDispatcher.addListener(FullscreenEvent.FULLSCREEN, this);
        castDispatcher.addListener(CastEventType.CAST, this);
        setControlsVisible(true);
        title.setValue("");
        description.setValue("");
        previousEnabled.setValue(config.f());
        nextEnabled.setValue(config.e());
        // Cleared so that the first ad break end after configuration can arm an automatic start.
        adPending = false;
        skipEnabled = config.n().n();
    }

    /**
     * Removes the event listeners added in {@link #configure(PlayerConfig)} and drops the player config.
     */
    @Override
    public final void attach() {
        super.attach();
        setupDispatcher.removeListener(PlayerEventType.SETUP_ERROR, this);
        setupDispatcher.removeListener(PlayerEventType.READY, this);
        playbackDispatcher.removeListener(PlaybackEvent.PLAY, this);
        playbackDispatcher.removeListener(PlaybackEvent.PAUSE, this);
        playbackDispatcher.removeListener(PlaybackEvent.ERROR, this);
        playbackDispatcher.removeListener(PlaybackEvent.IDLE, this);
        playbackDispatcher.removeListener(PlaybackEvent.BUFFER, this);
        playlistDispatcher.removeListener(eventtypes.PlaylistEvent.PLAYLIST_COMPLETE, this);
        playlistDispatcher.removeListener(eventtypes.PlaylistEvent.PLAYLIST_ITEM, this);
        playlistDispatcher.removeListener(eventtypes.PlaylistEvent.PLAYLIST, this);
        seekDispatcher.removeListener(SeekEvent.SEEK, this);
        seekDispatcher.removeListener(SeekEvent.SEEKED, this);
        seekDispatcher.removeListener(SeekEvent.TIME, this);
        adEventBus.removeListener(AdEventType.AD_BREAK_START, this);
        adEventBus.removeListener(AdEventType.AD_BREAK_END, this);
        fullscreenDispatcher.removeListener(FullscreenEvent.FULLSCREEN, this);
        castDispatcher.removeListener(CastEventType.CAST, this);

        // After this, configure must run again before refreshUiState, onToggle or onComplete are
        // reached.
        playerConfig = null;
    }

    /**
     * Drops the references to collaborators.
     */
    @Override
    public final void detach() {
        super.detach();
        // Handlers that read webContext, resumeGuard or the dispatchers must not run after this.
        // clickOverlay is still held.
        webContext = null;
        topicFlag = null;
        playbackDispatcher = null;
        playlistDispatcher = null;
        seekDispatcher = null;
        setupDispatcher = null;
        adEventBus = null;
        fullscreenDispatcher = null;
        castingMenu = null;
        resumeGuard = null;
    }

    @Override
    public final void onPosition(PositionEvent event) {
        // When the override is present and its a() returns true, the controls are left as they
        // are.
        com.jwplayer.b.g_2 override = webContext.controlsOverride;
        boolean overridden = override != null && override.a();
        if (!overridden) {
            setControlsVisible(false);
        }
    }

    @Override
    public final void onSource(SourceEvent event) {
        // The controls are hidden first. refreshUiState then puts the buttons into the playing
        // state.
        suppressed = false;
        setControlsVisible(false);
        refreshUiState();
    }

    @Override
    public final void onPosition(PositionEvent2 event) {
        // Repeats are ignored: an end of exactly -1.0 while already stalled, or an end below -1.0
        // while already rewinding. && binds tighter than ||. For example, an end of -5.0 enables
        // rewind and forward once; a following end of 3.0 clears both flags without touching the
        // buttons.
        if (event.getEnd() == -1.0 && isStalled || event.getEnd() < -1.0
                && isRewinding) {
            return;
        }
        // An end below -1.0 enables rewind and forward again, even if a stall had disabled them.
        if (event.getEnd() < -1.0) {
            isRewinding = true;
            rewindEnabled.setValue(true);
            forwardEnabled.setValue(true);
        } else {
            isRewinding = false;
        }

        // An end of exactly -1.0 marks a stall. The buttons stay disabled until a later refresh or
        // config event enables them.
        if (event.getEnd() == -1.0) {
            isStalled = true;
            rewindEnabled.setValue(false);
            forwardEnabled.setValue(false);
        } else {
            isStalled = false;
        }
    }

    /**
     * Refreshes the UI for playback and, if a resume is pending, shows the controls.
     */
    @Override
    public final void onControl(ControlEvent event) {
        refreshUiState();
        // refreshUiState runs first, so the buttons are already in the playing state when the
        // controls are shown after an ad break.
        if (resumePending) {
            resumePending = false;
            setControlsVisible(true);
        }
    }

    /**
     * Shows the replay button, hides the other playback controls and arms an automatic start.
     */
    @Override
    public final void onMute(MuteEvent event) {
        // Armed so that the next user check restarts playback.
        autoStartPending = true;
        setControlsVisible(true);
        replayVisible.setValue(true);
        playVisible.setValue(false);
        pauseVisible.setValue(false);
        hasMultipleItems.setValue(false);
        rewindEnabled.setValue(false);
        forwardEnabled.setValue(false);
        loadingVisible.setValue(false);
        // Unlike refreshUiState, this does not check whether the player handle blocks navigation.
        previousEnabled.setValue(playerConfig.f() && Boolean.TRUE.equals(controlsReady.getValue()));
        nextEnabled.setValue(playerConfig.e() && Boolean.TRUE.equals(controlsReady.getValue()));
        busy.setValue(false);
    }

    /**
     * Shows the controls unless the controls override of the web context is active.
     *
     * @param event The volume event.
     */
    @Override
    public final void onVolume(VolumeEvent event) {
        com.jwplayer.b.g_2 override = webContext.controlsOverride;
        boolean overridden = override != null && override.a();

        if (!overridden) {
            setControlsVisible(true);
        }
    }

    /**
     * Hides the controls when the flag is set and shows them otherwise, while loading, playing or paused.
     */
    @Override
    public final void onVisibilityChanged(boolean pause) {
        super.onVisibilityChanged(pause);
        PlayerState state = (PlayerState) getLiveState().getValue();

        // In any other state, including null, visibility is left to other handlers.
        if (state == PlayerState.LOADING || state == PlayerState.PLAYING || state == PlayerState.PAUSED) {
            setControlsVisible(pause ? false : true);
        }
    }

    /**
     * Resumes playback and schedules hiding the controls.
     */
    public final void onPlayClicked() {
        playbackController.resume();
        scheduleHide();
    }

    /**
     * Handles a user check on the controls: resumes playback if an automatic start is pending, otherwise
     * shows the controls while loading or when they are hidden, and hides them when they are shown.
     */
    public final void onAutoStartCheck() {
        // Does nothing while errored, while controller2 keeps the controls visible, or while
        // casting.
        if (!errored && !controller2.keepVisible && !controller2.casting) {
            busy.setValue(false);
            if (autoStartPending) {
                autoStartPending = false;
                playbackController.resume();
                scheduleHide();
            } else {
                boolean show = false;
                // Unless the state is LOADING, getControlsVisible must already hold a value,
                // because a null fails on unboxing.
                if (getLiveState().getValue() == PlayerState.LOADING
                        || !((Boolean) getControlsVisible().getValue()).booleanValue()) {
                    show = true;
                }
                setControlsVisible(Boolean.valueOf(show));
                if (show) {
                    scheduleHide();
                }
            }
        }
    }

    /**
     * Shows the loading indicator and hides the play, pause and replay buttons.
     */
    @Override
    public final void onState(StateEvent event) {
        setControlsVisible(true);
        replayVisible.setValue(false);
        playVisible.setValue(false);
        pauseVisible.setValue(false);
        loadingVisible.setValue(true);
    }

    @Override
    public final void onConfig(ConfigEvent2 event) {
        // Arms resumePending so the next control event shows the controls.
        errored = false;
        resumePending = true;
        setControlsVisible(true);
        // An automatic start is armed only if the click overlay is enabled, none is pending yet,
        // and the last flags event was not active. adBreakEnded and busy are set only in this
        // case.
        if (clickOverlay.isEnabled() && !autoStartPending && !adPending) {
            busy.setValue(true);
            adBreakEnded.setValue(true);
            autoStartPending = true;
        }
        // Cleared after the check, so a flags event affects only the first ad break end that
        // follows it.
        adPending = false;
    }

    /**
     * Tracks the size of the playlist.
     */
    @Override
    public final void onPlaylist(PlaylistEvent event) {
        // Read by onConfig and refreshUiState for hasMultipleItems. A list of 1 item gives false.
        playlistSize = event.getItems().size();
    }
}
