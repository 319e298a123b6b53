/*
 * Builds a view model for each control region and keys it by ControlRegion in configsByRegion,
 * then later pushes a PlayerConfig to every managed region. The constructor only stores its
 * collaborators and posts buildControls to uiHandler, so the map is empty until that task runs.
 * Callback objects made during the build look up models in the map at call time instead of holding
 * them, so they can reach regions that are filled in later. The same map object is handed to
 * ControlsRegistry through ControlsPresenter.
 */
package app.controls;

import android.os.Handler;

import androidx.lifecycle.LiveData;
import androidx.mediarouter.media.MediaRouter;

import com.google.android.gms.cast.framework.SessionManager;
import com.jwplayer.pub.api.configuration.PlayerConfig;

import app.event.parser.PlayerEventHandlers;
import app.player2.AudioTrackViewModel;
import app.player2.BaseViewModel;
import app.player2.CaptionsSubmenuViewModel;
import app.player2.CastingMenuViewModel;
import app.player2.ClickOverlayViewModel;
import app.player2.ControlsAutoHideViewModel;
import app.player2.MetadataViewModel;
import app.player2.NextUpViewModel;
import app.player2.PlaybackRateSubmenu;
import app.player2.PlaybackStateViewModel;
import app.player2.PlayerErrorViewModel;
import app.player2.PlayerViewModel2;
import app.player2.PlayerViewModel3;
import app.player2.PlaylistOverlayViewModel;
import app.player2.PlaylistViewModel;
import app.player2.QualityViewModel;
import app.player3.AdStateModel;
import app.playerstate.ConnectionState;
import app.playerstate.PlayerStateTracker;
import app.thumbnails.ThumbnailTrack;
import app.webbridge.PlayerBridge;
import app.webbridge.WebPlayerContext;

import bridge.JsBridge;

import model.Chapter;

import app.actions.PlaylistActions;

import chapters.ChapterPresenter;

import analytics.Analytics;

import dispatch.SeekRangeDispatcher;

import media.MediaSource;

import config.TrackConfig;

import player.AdAnalyticsTracker;
import ui.ControlRegion;

import uistate.UnmanagedRegions;

import controllers.AudioController;
import v4.CastSessionSource;
import v4.PlaybackRateSource;
import controllers.QualityController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class ControlsManager {
    /**
     * Filled only by buildControls. After it runs, the map holds one model for each of 15 regions,
     * and these must cover every region that applyConfig treats as managed.
     */
    public HashMap<ControlRegion, BaseViewModel> configsByRegion = new HashMap();
    private final TrackConfig eventSource;
    private PlayerStateTracker layoutSource;
    private MediaSource mediaSource;
    private PlayerEventHandlers themeConfig;
    private PlayerEventHandlers playerConfigSource;
    private WebPlayerContext playerState;
    private final CastSessionSource castSessionSource;
    /**
     * The build, each config pass and most menu visibility changes from the callbacks are posted
     * here. They run in posting order on the handler's thread.
     */
    Handler uiHandler;
    public AutoHideController autoHideController;
    /**
     * The caller's list, kept by reference; buildControls adds the control bar model to it, so the
     * caller sees that entry.
     */
    private List<AdAnalyticsTracker.ControllerListener> controlList;
    private ThumbnailTrack chapterSource;
    private MediaRouter mediaRouter;
    private SessionManager sessionManager;
    private SeekRangeDispatcher playlistSource;
    private AdStateModel adState;
    private ChapterPresenter trackSource;
    private final QualityController qualitySource;
    private final AudioController audioSource;
    public final JsBridge captionsDispatcher;
    private final PlaybackRateSource playbackRateSource;
    private final Analytics configSource;
    private final PlayerBridge captionsSource;

    public ControlsManager(TrackConfig eventSource, PlayerStateTracker layoutSource, MediaSource mediaSource,
                    PlayerEventHandlers themeConfig, PlayerEventHandlers playerConfigSource, WebPlayerContext playerState, CastSessionSource castSessionSource, Handler uiHandler,
                    AutoHideController autoHideController, ArrayList<AdAnalyticsTracker.ControllerListener> controlList, ThumbnailTrack chapterSource, MediaRouter mediaRouter,
                    SessionManager sessionManager, SeekRangeDispatcher playlistSource, AdStateModel adState, ChapterPresenter trackSource,
                    QualityController qualitySource, AudioController audioSource, JsBridge captionsEvents,
                    PlaybackRateSource playbackRateSource, Analytics configSource, PlayerBridge captionsSource) {
        this.eventSource = eventSource;
        this.layoutSource = layoutSource;
        this.mediaSource = mediaSource;
        this.themeConfig = themeConfig;
        this.playerConfigSource = playerConfigSource;
        this.playerState = playerState;
        this.castSessionSource = castSessionSource;
        this.uiHandler = uiHandler;
        this.autoHideController = autoHideController;
        this.controlList = controlList;
        this.sessionManager = sessionManager;
        this.playlistSource = playlistSource;
        this.trackSource = trackSource;
        this.adState = adState;
        this.chapterSource = chapterSource;
        this.mediaRouter = mediaRouter;
        this.qualitySource = qualitySource;
        this.audioSource = audioSource;
        this.captionsDispatcher = captionsEvents;
        this.playbackRateSource = playbackRateSource;
        this.configSource = configSource;
        this.captionsSource = captionsSource;
        // Posted rather than run inline, so the models are created on the handler's thread and
        // configsByRegion is still empty when the constructor returns.
        uiHandler.post(() -> {
            this.buildControls();
        });
    }



    /**
     * Creation order follows constructor needs. overlayModel comes first because center controls
     * and the control bar both take it, and the four submenu models exist before the settings menu
     * model that receives them.
     */
    private void buildControls() {
        PlayerEventHandlers handlers = this.themeConfig;
        ClickOverlayViewModel overlayModel = new ClickOverlayViewModel(handlers.setupEvents, this.captionsDispatcher, handlers.stateEvents, handlers.controlsEvents);
        this.configsByRegion.put(ControlRegion.PLAYER_CONTROLS_CONTAINER, overlayModel);
        handlers = this.themeConfig;
        NextUpViewModel nextUpModel = new NextUpViewModel(handlers.setupEvents, handlers.stateEvents, handlers.timeEvents, handlers.playlistEvents, this.playerState, this.adState, this.configSource, this.castSessionSource, this.mediaSource);
        this.configsByRegion.put(ControlRegion.NEXT_UP, nextUpModel);
        handlers = this.themeConfig;
        ControlsAutoHideViewModel autoHideModel = new ControlsAutoHideViewModel(this.castSessionSource, this.autoHideController, handlers.setupEvents);
        this.configsByRegion.put(ControlRegion.SIDE_SEEK, autoHideModel);
        handlers = this.themeConfig;
        PlayerErrorViewModel errorModel = new PlayerErrorViewModel(handlers.errorEvents, handlers.setupEvents, handlers.playbackEvents, handlers.stateEvents);
        this.configsByRegion.put(ControlRegion.ERROR, errorModel);
        handlers = this.themeConfig;
        MetadataViewModel metadataModel = new MetadataViewModel(this.playerState, handlers.playbackEvents, handlers.stateEvents, handlers.errorEvents, handlers.setupEvents, handlers.controlsEvents, handlers.displayEvents, handlers.metadataEvents);
        this.configsByRegion.put(ControlRegion.OVERLAY, metadataModel);
        CastingMenuCallbacks castMenuCallbacks = new CastingMenuCallbacks() {
            @Override
            public final LiveData<Boolean> getVisibleLive() {
                return ((CastingMenuViewModel)ControlsManager.this.configsByRegion.get(ControlRegion.CASTING_MENU)).getVisibleLive();
            }

            @Override
            public final LiveData<ConnectionState> getStateLive() {
                return ((CastingMenuViewModel)ControlsManager.this.configsByRegion.get(ControlRegion.CASTING_MENU)).getStateLive();
            }

            @Override
            public final LiveData<String> getDeviceNameLive() {
                return ((CastingMenuViewModel)ControlsManager.this.configsByRegion.get(ControlRegion.CASTING_MENU)).getDeviceNameLive();
            }

            @Override
            public final void show() {
                BaseViewModel castingMenu = ControlsManager.this.configsByRegion.get(ControlRegion.CASTING_MENU);
                ControlsManager.this.uiHandler.post(() -> {
                    castingMenu.setControlsVisible(true);
                });
            }

            @Override
            public final void hide() {
                ((CastingMenuViewModel)ControlsManager.this.configsByRegion.get(ControlRegion.CASTING_MENU)).dismiss();
            }
        };
        handlers = this.themeConfig;
        AutoHideController autoHideController = this.autoHideController;
        // The same controller fills two parameters, so both roles share its single pending hide
        // runnable.
        PlayerViewModel2 centerControlsModel = new PlayerViewModel2(this.layoutSource, this.mediaSource,
                this.playerState, this.castSessionSource, this.adState, handlers.errorEvents,
                handlers.setupEvents, handlers.playbackEvents, handlers.stateEvents, handlers.timeEvents, handlers.controlsEvents, handlers.displayEvents,
                handlers.metadataEvents, autoHideController, autoHideController, overlayModel, castMenuCallbacks);
        this.configsByRegion.put(ControlRegion.CENTER_CONTROLS, centerControlsModel);
        List<VisibilityListener> controlListeners = new ArrayList();
        controlListeners.add(nextUpModel);
        handlers = this.themeConfig;
        CaptionsSubmenuViewModel captionsMenuViewModel = new CaptionsSubmenuViewModel(handlers.captionEvents, handlers.stateEvents,
                handlers.setupEvents, this.autoHideController, this.playbackRateSource);
        this.configsByRegion.put(ControlRegion.SETTINGS_CAPTIONS_SUBMENU, captionsMenuViewModel);
        handlers = this.themeConfig;
        QualityViewModel qualityViewModel = new QualityViewModel(
                this.eventSource, handlers.qualityEvents, handlers.stateEvents,
                handlers.setupEvents, this.autoHideController, this.qualitySource);
        this.configsByRegion.put(ControlRegion.SETTINGS_QUALITY_SUBMENU, qualityViewModel);
        handlers = this.themeConfig;
        AudioTrackViewModel audioTrackViewModel = new AudioTrackViewModel(
                handlers.audioTrackEvents, handlers.stateEvents, handlers.setupEvents,
                this.autoHideController, this.audioSource);
        this.configsByRegion.put(ControlRegion.SETTINGS_AUDIOTRACKS_SUBMENU, audioTrackViewModel);
        handlers = this.themeConfig;
        PlaybackRateSubmenu playbackRateMenuViewModel = new PlaybackRateSubmenu(
                this.playerState, this.castSessionSource, handlers.playbackEvents,
                handlers.stateEvents, handlers.timeEvents, handlers.setupEvents, this.autoHideController);
        this.configsByRegion.put(ControlRegion.SETTINGS_PLAYBACK_SUBMENU, playbackRateMenuViewModel);
        // Each consumer gets its own fresh list. The settings menu holds center controls; the
        // playlist holds control bar, center controls and next up; the casting menu holds control
        // bar and center controls.
        controlListeners = new ArrayList();
        controlListeners.add(centerControlsModel);
        handlers = this.themeConfig;
        PlaybackStateViewModel settingsMenuViewModel = new PlaybackStateViewModel(handlers.setupEvents,
                handlers.stateEvents, handlers.displayEvents, qualityViewModel, captionsMenuViewModel,
                audioTrackViewModel, playbackRateMenuViewModel, this.uiHandler,
                this.castSessionSource, this.playerState.controlsState, controlListeners,
                this.autoHideController);
        this.configsByRegion.put(ControlRegion.SETTINGS_MENU, settingsMenuViewModel);
        // isVisible reads the menu's LiveData value at once and treats an unset value as false.
        // The setters capture the menu model at call time and post the change to uiHandler.
        SettingsMenuCallbacks settingsMenuCallbacks = new SettingsMenuCallbacks() {
            @Override
            public final boolean isVisible() {
                Boolean visible = (Boolean)ControlsManager.this.configsByRegion.get(ControlRegion.SETTINGS_MENU).getControlsVisible().getValue();
                return visible != null ? visible : false;
            }

            @Override
            public final void setVisible(boolean on) {
                BaseViewModel settingsMenu = ControlsManager.this.configsByRegion.get(ControlRegion.SETTINGS_MENU);
                ControlsManager.this.uiHandler.post(() -> {
                    settingsMenu.setControlsVisible(on);
                });
            }

            // Showing the menu and selecting the submenu run in one posted task, so no other
            // queued task runs between the two steps.
            @Override
            public final void openPlaybackRates() {
                BaseViewModel settingsMenu = ControlsManager.this.configsByRegion.get(ControlRegion.SETTINGS_MENU);
                ControlsManager.this.uiHandler.post(() -> {
                    settingsMenu.setControlsVisible(true);
                    ((PlaybackStateViewModel)settingsMenu).setActiveSource(ControlRegion.SETTINGS_PLAYBACK_SUBMENU);
                });
            }

            @Override
            public final void openCaptions() {
                BaseViewModel settingsMenu = ControlsManager.this.configsByRegion.get(ControlRegion.SETTINGS_MENU);
                ControlsManager.this.uiHandler.post(() -> {
                    settingsMenu.setControlsVisible(true);
                    ((PlaybackStateViewModel)settingsMenu).setActiveSource(ControlRegion.SETTINGS_CAPTIONS_SUBMENU);
                });
            }
        };
        // Wraps togglePlaylist as ToggleAction.isToggled, whose result is the playlist's new
        // visibility.
        ControlsManager.ToggleAction playlistToggle = () -> this.togglePlaylist();
        handlers = this.themeConfig;
        PlaylistViewModel chaptersViewModel = new PlaylistViewModel(handlers.setupEvents,
                handlers.displayEvents,
                trackSource,
                chapterSource,
                castSessionSource);

        // Resolves CHAPTERS on every call. The containsKey check yields null when the entry is
        // absent, so a call before the put below throws NullPointerException. refresh forwards to
        // the model's onDestroy.
        ControlsManager.ChaptersBinder chaptersBinder = new ControlsManager.ChaptersBinder() {
            @Override
            public final LiveData<String> getTitle() {
                ControlsManager manager = ControlsManager.this;
                return ((PlaylistActions) (manager.configsByRegion.containsKey(ControlRegion.CHAPTERS) ? manager.configsByRegion.get(ControlRegion.CHAPTERS) : null)).getChapterTitle();
            }

            @Override
            public final void refresh() {
                ControlsManager manager = ControlsManager.this;
                ((PlaylistActions) (manager.configsByRegion.containsKey(ControlRegion.CHAPTERS) ? manager.configsByRegion.get(ControlRegion.CHAPTERS) : null)).onDestroy();
            }

            @Override
            public final LiveData<Boolean> isActive() {
                ControlsManager manager = ControlsManager.this;
                return ((PlaylistActions) (manager.configsByRegion.containsKey(ControlRegion.CHAPTERS) ? manager.configsByRegion.get(ControlRegion.CHAPTERS) : null)).getChapterActive();
            }

            @Override
            public final LiveData<List<Chapter>> getChapters() {
                ControlsManager manager = ControlsManager.this;
                return ((PlaylistActions) (manager.configsByRegion.containsKey(ControlRegion.CHAPTERS) ? manager.configsByRegion.get(ControlRegion.CHAPTERS) : null)).getChapters();
            }


        };

        // Put after the binder is built; the binder needs the entry only by the time it is first
        // called.
        this.configsByRegion.put(ControlRegion.CHAPTERS, chaptersViewModel);
        handlers = this.themeConfig;
        AutoHideController hideController = this.autoHideController;
        // Receives settingsMenuViewModel both directly and through settingsMenuCallbacks, plus
        // chaptersBinder for the CHAPTERS model just stored.
        PlayerViewModel3 controlbarViewModel = new PlayerViewModel3(this.uiHandler, this.layoutSource, this.mediaSource, this.playerState, this.castSessionSource, this.adState, this.configSource, handlers.errorEvents, handlers.playbackEvents, handlers.stateEvents, handlers.seekEvents, handlers.displayEvents, handlers.timeEvents, handlers.captionEvents, handlers.cueEvents, handlers.setupEvents, this.captionsDispatcher, handlers.controlsEvents, playlistToggle, settingsMenuCallbacks, settingsMenuViewModel, hideController, hideController, this.chapterSource, overlayModel, this.playlistSource, chaptersBinder, this.playbackRateSource);
        this.controlList.add(controlbarViewModel);
        this.configsByRegion.put(ControlRegion.CONTROLBAR, controlbarViewModel);
        controlListeners = new ArrayList();
        controlListeners.add(controlbarViewModel);
        controlListeners.add(centerControlsModel);
        controlListeners.add(nextUpModel);
        handlers = this.themeConfig;
        PlaylistOverlayViewModel playlistViewModel = new PlaylistOverlayViewModel(this.eventSource, this.mediaSource, handlers.setupEvents, handlers.stateEvents, handlers.playlistEvents, handlers.playbackEvents, handlers.displayEvents, this.playerState, this.adState, this.playerState.controlsState, controlListeners, this.configSource, this.castSessionSource);
        this.configsByRegion.put(ControlRegion.PLAYLIST, playlistViewModel);
        controlListeners = new ArrayList<>();
        controlListeners.add(controlbarViewModel);
        controlListeners.add(centerControlsModel);
        handlers = this.themeConfig;
        CastingMenuViewModel castingMenuViewModel = new CastingMenuViewModel(handlers.setupEvents, this.castSessionSource, this.playerState.controlsState, controlListeners, this.autoHideController, this.mediaRouter, this.sessionManager, handlers.playbackEvents, this.captionsSource);
        this.configsByRegion.put(ControlRegion.CASTING_MENU, castingMenuViewModel);
    }

    /**
     * Precondition: buildControls has run. Every region outside UnmanagedRegions.all is fetched
     * and configured with no null check, so a managed region without a model throws
     * NullPointerException.
     */
    private void applyConfig(PlayerConfig config) {

        for (ControlRegion region : ControlRegion.values()) {
            if (!UnmanagedRegions.all.contains(region)) {
                BaseViewModel viewModel = this.configsByRegion.get(region);
                viewModel.configure(config);
            }
        }
    }

    /**
     * Example: a visible value of true gives showPlaylist false, so the overlay and its feed
     * controller are hidden with reason interaction and false is returned. A value of false shows
     * the overlay and returns true. A missing model or unset value changes nothing and returns
     * false. Unlike the menu callbacks, this is not posted.
     */
    private boolean togglePlaylist() {
        PlaylistOverlayViewModel playlistViewModel = (PlaylistOverlayViewModel) this.configsByRegion.get(ControlRegion.PLAYLIST);
        if (playlistViewModel != null) {
            Boolean visibleValue = (Boolean)playlistViewModel.getControlsVisible().getValue();
            if (visibleValue != null) {
                Boolean isVisible = visibleValue;
                boolean showPlaylist = !isVisible;
                playlistViewModel.setControlsVisible(showPlaylist);
                if (showPlaylist) {
                    playlistViewModel.showOverlay("interaction", "interaction");
                } else {
                    playlistViewModel.feedController.setVisible(false, "interaction");
                }

                return showPlaylist;
            }
        }

        return false;
    }


    public final void onConfigLoaded(PlayerConfig config) {
        // Cleared at once on the caller's thread, before the config is applied. AutoHideController
        // then hides nothing until onSource, onSetup or onControl sets it again.
        this.autoHideController.adActive = false;
        // Posted after the constructor's build task on the same handler, so applyConfig finds the
        // models already in the map.
        this.uiHandler.post(() -> {
            this.applyConfig(config);
        });
    }

    /**
     * The playlistToggle lambda makes isToggled flip the playlist and return its new state.
     */
    public interface ToggleAction {
        boolean isToggled();
    }

    /**
     * Implemented in buildControls by forwarding each call to the CASTING_MENU model.
     */
    public interface CastingMenuCallbacks {
        void show();

        LiveData<Boolean> getVisibleLive();

        LiveData<ConnectionState> getStateLive();

        LiveData<String> getDeviceNameLive();

        void hide();
    }

    /**
     * Implemented in buildControls over the CHAPTERS model, with refresh mapped to that model's
     * onDestroy.
     */
    public interface ChaptersBinder {
        LiveData<List<Chapter>> getChapters();

        LiveData<Boolean> isActive();

        LiveData<String> getTitle();

        void refresh();
    }

    /**
     * Implemented in buildControls; the open methods show the settings menu and select a submenu
     * in one posted task.
     */
    public interface SettingsMenuCallbacks {
        boolean isVisible();

        void setVisible(boolean isVisible);

        void openPlaybackRates();

        void openCaptions();
    }
}
