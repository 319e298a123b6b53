/*
 * Defines the main screen contract: three intents, a state holding only the mini-player flag, and
 * one Bootstrap effect bundling startup flags for the view.
 */
package com.jaltevio.main.ui.main

import g1.d_2

interface MainContract: d_2<MainContract.Intent, MainContract.State, MainContract.Effect> {

    sealed class Intent {
        object Bootstrap: Intent()
        data class TrackShortcuts(val shortcutEvent: ShortcutEvent) : Intent()
        object Resume: Intent()
    }

    data class State(val isMiniPlayerDisplayed: Boolean)

    sealed class Effect {
        /**
         * Fields are filled positionally by MainExecutor, so reordering them changes which value
         * lands in which field.
         */
        data class Bootstrap(
            val isMiniPlayerDisplayed: Boolean,
            val isBookmarksEnabled: Boolean,
            val isNetworkAvailable: Boolean,
            val openTutorial: Boolean,
            val shouldNotificationsRequested: Boolean,
        ): Effect()
    }

    enum class ShortcutEvent {
        MY_NEWS_OPENED,
        DISCOVER_OPENED,
        BOOKMARKS_OPENED
    }
}
