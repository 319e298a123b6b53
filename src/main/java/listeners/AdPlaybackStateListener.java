package listeners;


/**
 * The CONTROLS listener (onVisibility), under the name the ad view controller implements it as.
 */
public interface AdPlaybackStateListener extends VisibilityEventListener {
}
