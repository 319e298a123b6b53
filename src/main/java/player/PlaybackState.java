package player;

/**
 * Player states as the web player names them; parsers look them up by upper-cased name.
 */
public enum PlaybackState {
    IDLE,
    BUFFERING,
    PLAYING,
    PAUSED,
    COMPLETE,
    ERROR
}
