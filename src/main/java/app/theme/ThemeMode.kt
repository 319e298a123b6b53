package app.theme

/**
 * Ids are stored in preferences and also used as picker row indexes, so keep them stable and
 * contiguous.
 */
sealed class ThemeMode(val id: Int) {
    object LightTheme : ThemeMode(0)
    object DarkTheme : ThemeMode(1)
    object SystemTheme : ThemeMode(2)
    // add more theming here
}
