/*
 * Ties four submenu models (QualityViewModel, AudioTrackViewModel, PlaybackRateSubmenu and
 * CaptionsSubmenuViewModel) to the shared controls visibility, the playing flag and pausing or
 * resuming playback. configure registers for playlist item and fullscreen events, resets the
 * LiveData values, records the player state and posts observeModules to the handler.
 * observeModules watches each module's visibility and selected value with observeForever. A
 * visibility change rebuilds a region-to-visibility map and hides the controls when no module is
 * visible. A selection change stores the quality level or the label where relevant and hides the
 * controls. setControlsVisible acts only on a real change: it notifies the visibility listeners,
 * pauses a playing item while the controls show and resumes it when they hide, and tells the
 * auto-hide controller to keep them visible.
 */
package app.player2;

import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.jwplayer.pub.api.media.adaptive.QualityLevel;

import player.PlaybackState;
import ui.ControlRegion;

import app.controls.AutoHideController;
import app.controls.BooleanBroadcaster;
import app.controls.ControlsSource;
import app.controls.VisibilityListener;

import app.webbridge.PlaybackModel;

import dispatch.ControlsDispatcher;
import dispatch.FullscreenDispatcher;
import dispatch.PlaylistDispatcher;

import events.PlaylistItemEvent;
import events.ToggleEvent2;

import listeners.AdBreakStartListener2;
import listeners.FullscreenEventListener;

import eventtypes.FullscreenEvent;
import eventtypes.PlaylistEvent;

import app.playback.PlaybackController;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public final class PlaybackStateViewModel extends BaseViewModel implements AdBreakStartListener2, FullscreenEventListener {
    private QualityViewModel primaryModule;
    private AudioTrackViewModel secondaryModule;
    private PlaybackRateSubmenu tertiaryModule;
    private CaptionsSubmenuViewModel quaternaryModule;
    private PlaylistDispatcher playlistEvents;
    private PlaybackModel player;
    private FullscreenDispatcher fullscreenEvents;
    private AutoHideController controlsVisibility;
    private List<VisibilityListener> playerHandlers;
    private MutableLiveData<HashMap<ControlRegion, Boolean>> visibilityByModule;
    private MutableLiveData<Boolean> anyVisible;
    private MutableLiveData<Boolean> isPlaying;
    private MutableLiveData<Boolean> controlsVisible;
    private MutableLiveData<QualityLevel> qualityLevel;
    private MutableLiveData<String> labelText;
    private MutableLiveData<ControlRegion> activeSource;
    private Handler handler;
    /**
     * The shown value last broadcast to playerHandlers, so listeners hear only when it flips. It
     * is not reset by configure.
     */
    boolean nextUpShown = false;
    private final PlaybackController playbackController;
    /**
     * Set to PLAYING when setControlsVisible pauses, and cleared after the matching resume.
     * configure also seeds it with the current state, so if the player was PLAYING then, the first
     * hide calls resume.
     */
    private PlaybackState lastPlayerState;
    /**
     * Kept in fields so attach can pass the same instances to removeObserver.
     */
    private Observer xStateObserver;
    private Observer aStateObserver;
    private Observer bStateObserver;
    private Observer yStateObserver;
    private Observer xVisibleObserver;
    private Observer aVisibleObserver;
    private Observer bVisibleObserver;
    private Observer yVisibleObserver;

    public PlaybackStateViewModel(@NonNull ControlsDispatcher controls, @NonNull PlaylistDispatcher playlistEvents, @NonNull FullscreenDispatcher fullscreenEvents, @NonNull QualityViewModel qualityVisibility,
                           @NonNull CaptionsSubmenuViewModel captionsVisibility, @NonNull AudioTrackViewModel audioVisibility, @NonNull PlaybackRateSubmenu rateVisibility, @NonNull Handler handler,
                           @NonNull PlaybackController playerDevice, @NonNull PlaybackModel playerModel, @NonNull List<VisibilityListener> playerHandlers, @NonNull AutoHideController controlsVisibility) {
        super(controls);

        this.playlistEvents = playlistEvents;
        this.fullscreenEvents = fullscreenEvents;
        this.playbackController = playerDevice;
        this.player = playerModel;
        this.playerHandlers = playerHandlers;
        this.controlsVisibility = controlsVisibility;
        this.handler = handler;
        this.primaryModule = qualityVisibility;
        this.quaternaryModule = captionsVisibility;
        this.secondaryModule = audioVisibility;
        this.tertiaryModule = rateVisibility;

        this.visibilityByModule = new MutableLiveData<>();
        this.anyVisible = new MutableLiveData<>();
        this.isPlaying = new MutableLiveData<>();
        this.controlsVisible = new MutableLiveData<>();
        this.qualityLevel = new MutableLiveData<>();
        this.labelText = new MutableLiveData<>();
        this.activeSource = new MutableLiveData<>();
    }

    /**
     * Runs on the handler after configure returns. Observers added with observeForever are not
     * tied to a lifecycle and stay until attach removes them. A LiveData that already holds a
     * value delivers it during this call, so updateVisibility and the selection handlers can run
     * here.
     */
    private void observeModules() {
        xStateObserver = this::onStateChanged;
        aStateObserver = this::onTertiaryChanged;
        bStateObserver = this::onSecondaryChanged;
        yStateObserver = this::onPrimaryChanged;

        xVisibleObserver = this::onQualityChanged;
        aVisibleObserver = this::onSecondaryHidden;
        bVisibleObserver = this::onLabelChanged;
        yVisibleObserver = this::onTertiaryHidden;

        // All four visibility observers end in updateVisibility, so it does not matter which
        // observer is paired with which module.
        primaryModule.isVisibleLiveData().observeForever(xStateObserver);
        secondaryModule.isVisibleLiveData().observeForever(aStateObserver);
        tertiaryModule.isVisibleLiveData().observeForever(bStateObserver);
        quaternaryModule.isVisibleLiveData().observeForever(yStateObserver);

        // Pairs each module's selection with a handler: the primary module's value is cast to
        // QualityLevel, the tertiary module's to String, and the other two only change visibility.
        primaryModule.getSelectedValue().observeForever(xVisibleObserver);
        secondaryModule.getSelectedValue().observeForever(aVisibleObserver);
        tertiaryModule.getSelectedValue().observeForever(bVisibleObserver);
        quaternaryModule.getSelectedValue().observeForever(yVisibleObserver);
    }

    private void onQualityChanged(Object selectedValue) {
        // The selected value must be a QualityLevel or null, or the cast throws
        // ClassCastException.
        qualityLevel.setValue((QualityLevel) selectedValue);

        // These are two different values: the LiveData returned by getControlsVisible2 becomes
        // true, while the base visibility goes through setControlsVisible(false).
        controlsVisible.setValue(true);
        setControlsVisible(false);
    }

    private void onTertiaryHidden(Object selectedValue) {
        controlsVisible.setValue(true);
        setControlsVisible(false);
    }

    private void onSecondaryHidden(Object selectedValue) {
        controlsVisible.setValue(true);
        setControlsVisible(false);
    }

    private void onLabelChanged(Object selectedValue) {
        // The selected value must be a String or null, or the cast throws ClassCastException.
        labelText.setValue((String) selectedValue);

        controlsVisible.setValue(true);
        setControlsVisible(false);
    }

    private void onPrimaryChanged(Object selected) {
        updateVisibility();
    }

    private void onSecondaryChanged(Object selected) {
        updateVisibility();
    }

    private void onTertiaryChanged(Object selected) {
        updateVisibility();
    }

    private void onStateChanged(Object selected) {
        updateVisibility();
    }

    /**
     * Example: quality hidden, audio visible, captions visible and rate unset give a map of three
     * entries. active is the audio region, because the loop runs primary, secondary, quaternary,
     * tertiary and the first visible module wins. Modules whose value is null are left out of the
     * map.
     */
    private void updateVisibility() {
        HashMap<ControlRegion, Boolean> stateMap = new HashMap<>();
        ControlRegion active = null;

        for (ControlsSource module : Arrays.asList(primaryModule, secondaryModule, quaternaryModule, tertiaryModule)) {
            LiveData<Boolean> liveData = module.isVisibleLiveData();
            Boolean isVisible = liveData.getValue();

            if (isVisible != null) {
                stateMap.put(module.getRegion(), isVisible);

                if (isVisible && active == null) {
                    active = module.getRegion();
                }
            }
        }

        boolean visible = active != null;

        anyVisible.setValue(visible);
        visibilityByModule.setValue(stateMap);

        // Only hiding is pushed. A module becoming visible does not show the controls here.
        if (!visible) {
            setControlsVisible(false);
        }
    }

    @Override
    public final void onToggle(ToggleEvent2 event) {
        // Hiding happens before isPlaying changes, so setControlsVisible still reads the previous
        // playing value.
        if (!event.getEnabled()) {
            setControlsVisible(false);
        }

        isPlaying.setValue(event.getEnabled());
    }

    @Override
    public final void attach() {
        // After the base attach, removes the two dispatcher registrations and all eight observers
        // that configure and observeModules add.
        super.attach();

        this.playlistEvents.removeListener(PlaylistEvent.PLAYLIST_ITEM, this);
        this.fullscreenEvents.removeListener(FullscreenEvent.FULLSCREEN, this);

        primaryModule.isVisibleLiveData().removeObserver(xStateObserver);
        secondaryModule.isVisibleLiveData().removeObserver(aStateObserver);
        tertiaryModule.isVisibleLiveData().removeObserver(bStateObserver);
        quaternaryModule.isVisibleLiveData().removeObserver(yStateObserver);

        primaryModule.getSelectedValue().removeObserver(xVisibleObserver);
        secondaryModule.getSelectedValue().removeObserver(aVisibleObserver);
        tertiaryModule.getSelectedValue().removeObserver(bVisibleObserver);
        quaternaryModule.getSelectedValue().removeObserver(yVisibleObserver);
    }

    @Override
    public final void detach() {
        // player is nulled here. setControlsVisible reads it whenever it is asked to show the
        // controls, so that must not happen after detach.
        super.detach();

        this.playlistEvents = null;
        this.fullscreenEvents = null;
        this.player = null;
    }

    @Override
    public final void setControlsVisible(Boolean controlsVisible) {
        // A null on either side counts as false, and nothing below runs unless the value changes.
        // For example, a current null with a request of false does nothing.
        Boolean visible = (Boolean) getControlsVisible().getValue();
        boolean v1 = visible != null ? visible : false;
        boolean v2 = controlsVisible != null ? controlsVisible : false;

        if (v1 != v2) {
            super.setControlsVisible(v2);

            Boolean playing = (Boolean) this.getPlaying().getValue();
            boolean isPlaying = playing != null ? playing : false;
            // shown is true only when the controls become visible while isPlaying is false.
            // Listeners are notified only when shown differs from the value last sent.
            boolean shown = controlsVisible && !isPlaying;

            if (shown != this.nextUpShown) {
                BooleanBroadcaster.notifyAll(this.playerHandlers, shown);
            }

            // Read again after the broadcast, so a change a listener makes to the playing flag
            // during notifyAll is seen here.
            playing = (Boolean) this.getPlaying().getValue();
            isPlaying = playing != null ? playing : false;

            // Pause a playing item while the controls are shown and resume it once they are hidden.
            if (controlsVisible && this.player.getState() == PlaybackState.PLAYING && !isPlaying) {
                // Only a PLAYING player is paused and remembered, and only while isPlaying is
                // false. Any other state leaves lastPlayerState untouched.
                this.lastPlayerState = this.player.getState();

                this.playbackController.pause();
            }

            if (!controlsVisible && this.lastPlayerState == PlaybackState.PLAYING) {
                // Clearing lastPlayerState after the resume means a later hide does not resume a
                // second time.
                this.playbackController.resume();
                this.lastPlayerState = null;
            }

            // The auto-hide controller keeps the controls visible exactly while they are shown.
            this.controlsVisibility.setKeepVisible(v2);

            this.nextUpShown = shown;
        }
    }

    @Override
    public final void configure(PlayerConfig playerConfig) {
        super.configure(playerConfig);

        // Listeners are registered before the values reset. Observing the modules is deferred with
        // handler.post, so it runs only after this method returns.
        playlistEvents.addListener(PlaylistEvent.PLAYLIST_ITEM, this);
        this.fullscreenEvents.addListener(FullscreenEvent.FULLSCREEN, this);

        anyVisible.setValue(false);
        isPlaying.setValue(false);
        controlsVisible.setValue(false);
        qualityLevel.setValue(null);
        labelText.setValue("");

        this.lastPlayerState = this.player.getState();

        this.handler.post(() -> observeModules());
    }

    public final LiveData<String> getLabelText() {
        return labelText;
    }

    public final LiveData<QualityLevel> getQualityLevel() {
        return qualityLevel;
    }

    public final LiveData<Boolean> getAnyVisible() {
        return anyVisible;
    }

    public final LiveData<ControlRegion> getActiveSource() {
        return activeSource;
    }

    /**
     * The only writer of activeSource. updateVisibility does not set it.
     */
    public final void setActiveSource(ControlRegion source) {
        activeSource.setValue(source);
    }

    public final LiveData<HashMap<ControlRegion, Boolean>> getVisibilityByModule() {
        return visibilityByModule;
    }

    public final LiveData<Boolean> getPlaying() {
        return isPlaying;
    }

    public final void updateControlsVisible(boolean visible) {
        // Sets only the LiveData behind getControlsVisible2. The base visibility, the listener
        // broadcast and the pause logic in setControlsVisible are not touched.
        controlsVisible.setValue(visible);
    }

    @Override
    public final void onPlaylistItem(PlaylistItemEvent event) {
        // Every new playlist item hides the controls, which can resume a paused item through
        // setControlsVisible.
        setControlsVisible(false);
    }

    public final LiveData<Boolean> getControlsVisible2() {
        return controlsVisible;
    }
}
