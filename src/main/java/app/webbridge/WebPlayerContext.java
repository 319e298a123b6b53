package app.webbridge;

import androidx.lifecycle.MutableLiveData;

import app.pip.PictureInPictureController;

/**
 * What the view models read of the web player: its playback state and the picture-in-picture
 * controller of its screen, once it has one.
 */
public final class WebPlayerContext {
    public final PlaybackStateModel state;
    public final MutableLiveData<PictureInPictureController> playerState = new MutableLiveData<>();

    public WebPlayerContext(PlaybackStateModel state) {
        this.state = state;
    }
}
