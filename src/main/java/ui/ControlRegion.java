package ui;

/** The regions of the player's controls UI, each shown by its own view and view model. */
public enum ControlRegion {
    OVERLAY,
    CONTROLBAR,
    CENTER_CONTROLS,
    NEXT_UP,
    SIDE_SEEK,
    PLAYLIST,
    ERROR,
    SETTINGS_MENU,
    SETTINGS_QUALITY_SUBMENU,
    SETTINGS_AUDIOTRACKS_SUBMENU,
    SETTINGS_CAPTIONS_SUBMENU,
    SETTINGS_PLAYBACK_SUBMENU,
    CASTING_MENU,
    CHAPTERS,
    PLAYER_CONTROLS_CONTAINER
}
