package events.listeners;


/**
 * The PLAYLIST_COMPLETE listener (onMute), under the name the center controls implement it as.
 */
public interface ToggleEventListener extends listeners.MuteListener {
}
