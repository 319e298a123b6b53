package listeners;


/**
 * The PLAYLIST_COMPLETE listener (onMute), under the name the control bar view model implements it as.
 */
public interface CaptionsEventListener extends MuteListener {
}
