package app.webbridge;

import androidx.lifecycle.MutableLiveData;

import app.pip.PictureInPictureController;
import display.FullscreenController;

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
    public final AnalyticsBridge analyticsBridge;

    public WebPlayerContext(PlaybackStateModel state, FullscreenController fullscreenController, AnalyticsBridge analyticsBridge) {
        this.state = state;
        this.controlsState = state;
        this.fullscreenController = fullscreenController;
        this.analyticsBridge = analyticsBridge;
    }
}
