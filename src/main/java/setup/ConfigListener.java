package setup;

import listeners.PositionChangeListener;

/**
 * The VOLUME listener (onPositionChange), under the name the ad measurement controller implements
 * it as.
 */
public interface ConfigListener extends PositionChangeListener {
}
