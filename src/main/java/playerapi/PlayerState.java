package playerapi;

/** The state of the player as the app shows it; UNSET until the first event arrives. */
public enum PlayerState {
    UNSET,
    IDLE,
    LOADING,
    PLAYING,
    PAUSED,
    COMPLETE,
    ERROR
}
