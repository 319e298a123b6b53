package app.webbridge;

import androidx.lifecycle.MutableLiveData;

import java.util.concurrent.atomic.AtomicReference;

import javax.inject.Provider;

import app.bridge2.WebResultBridge;
import app.pip.PictureInPictureController;
import display.FullscreenController;
import model.PlayerModel;

/**
 * What the view models read of the web player: its playback state, the picture-in-picture
 * controller of its screen once it has one, its fullscreen control and its analytics bridge.
 */
public final class WebPlayerContext {
    public final PlaybackStateModel state;
    /** The same state, as the settings menus and overlays read it. */
    public final PlaybackModel controlsState;
    public final MutableLiveData<PictureInPictureController> playerState = new MutableLiveData<>();

    public final FullscreenController fullscreenController;
    /** The player handle (app.core.PlayerHandle) once the player is set up. */
    public final AtomicReference<Object> playerHolder = new AtomicReference<>();
    /** While set and active, playback events leave the controls as they are. */
    public com.jwplayer.b.g_2 controlsOverride;
    public final AnalyticsBridge analyticsBridge;
    /** The native player's model (controls lock) once the player is set up. */
    public Provider<PlayerModel> modelProvider;
    /** Runs scripts in the player's page. */
    public WebViewScriptRunner jsExecutor;
    /** Hands the cues the page returns to its listeners. */
    public WebResultBridge cuesHandler;
    /** The player's stored settings (fullscreen). */
    public Provider<PlayerPreferences> preferences;

    public WebPlayerContext(PlaybackStateModel state, FullscreenController fullscreenController, AnalyticsBridge analyticsBridge) {
        this.state = state;
        this.controlsState = state;
        this.fullscreenController = fullscreenController;
        this.analyticsBridge = analyticsBridge;
    }

    /** Takes a new setup: the state model reads the playlist, controls and mute from it. */
    public void applyConfig(com.jwplayer.pub.api.configuration.PlayerConfig config) {
        state.setConfig(config);
        state.resetPlaylistState();
    }
}
