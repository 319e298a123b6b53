package com.jaltevio.main.ui.main

/**
 * What the main screen sends to its view model.
 */
sealed class MainIntent {
    data class ShortcutEvent(val shortcutEvent: MainContract.ShortcutEvent) : MainIntent()
    object UserInteraction : MainIntent()
    object Refresh : MainIntent()
}
