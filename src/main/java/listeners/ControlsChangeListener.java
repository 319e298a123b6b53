package listeners;


/**
 * The PLAYLIST_COMPLETE listener (onMute), under the name the metadata view model implements it as.
 */
public interface ControlsChangeListener extends MuteListener {
}
