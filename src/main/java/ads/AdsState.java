package ads;

/**
 * Whether an ad holds the player, so the control bar stays hidden.
 */
public interface AdsState {
    boolean isActive();
}
