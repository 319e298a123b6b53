package app.menu;

/**
 * The settings menu; its sections are what the center controls remember as selected.
 */
public interface MenuModel {
    /** A section of the settings menu. */
    interface Section {
    }
}
