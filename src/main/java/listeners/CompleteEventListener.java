package listeners;


/**
 * The playback COMPLETE listener (onFullscreen), under the name the playlist overlay implements it as.
 */
public interface CompleteEventListener extends FullscreenListener {
}
