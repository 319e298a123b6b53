package app.shortcutids

/**
 * The source of the dynamic launcher shortcuts.
 */
interface ShortcutsRepository {
    suspend fun getShortcuts(): List<ShortcutInfo>
}
