package timing;

/**
 * The timers of one player controller. The component factory builds one per controller; no caller
 * calls it yet.
 */
public final class PlayerTimerProvider {
}
