package ui;

/**
 * The playlist player as the control bar holds it.
 */
public interface PlayerUiController {
}
