package controllers;

/**
 * The player as the side-seek controls hold it.
 */
public interface ControlsController {
}
