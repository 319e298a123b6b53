package app.webbridge;

/** What the view models read of the web player: its playback state. */
public final class WebPlayerContext {
    public final PlaybackStateModel state;

    public WebPlayerContext(PlaybackStateModel state) {
        this.state = state;
    }
}
