package events;

/**
 * Marker for every player event listener. Dispatchers keep listeners as this type and cast each to
 * the interface its event type names.
 */
public interface Listener {
}
