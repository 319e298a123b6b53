// Stands in for the JW Player SDK API (not served by any registry): its UI group type, which the in-tree
// player code imports as ui.ControlRegion (also as player.UiElement, ui.SettingsMenu, playerapi.UiGroup).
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
