package handlers;

import events.Label;

/** Handles a click on a custom button of the web player, given the button's id. */
public interface ButtonHandler {
    void handle(Label buttonId);
}
