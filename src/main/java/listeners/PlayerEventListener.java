package listeners;


/**
 * The PLAYLIST_COMPLETE listener (onMute), under the name the auto-hide controller implements it as.
 */
public interface PlayerEventListener extends MuteListener {
}
