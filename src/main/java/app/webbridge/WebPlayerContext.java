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
    public final MutableLiveData<PictureInPictureController> playerState = new MutableLiveData<>();

    public final FullscreenController fullscreenController;
    public final AnalyticsBridge analyticsBridge;

    public WebPlayerContext(PlaybackStateModel state, FullscreenController fullscreenController, AnalyticsBridge analyticsBridge) {
        this.state = state;
        this.fullscreenController = fullscreenController;
        this.analyticsBridge = analyticsBridge;
    }
}
