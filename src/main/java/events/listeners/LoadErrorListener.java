package events.listeners;


/**
 * The BUFFER listener (onState), under the name the center controls implement it as.
 */
public interface LoadErrorListener extends listeners.StateListener {
}
