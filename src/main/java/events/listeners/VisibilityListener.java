package events.listeners;

/**
 * The READY listener (onRate), under the name the center controls implement it as.
 */
public interface VisibilityListener extends listeners.VisibilityListener {
}
