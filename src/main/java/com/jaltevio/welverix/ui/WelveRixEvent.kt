/*
 * Events the digest fragment sends to WelveRixViewModel, which turns most of them into store
 * intents and ignores Shown and AdClicked.
 */
package com.jaltevio.welverix.ui

import com.jaltevio.domain.model.ArticleUi

/** What the news digest screen reports. */
sealed class WelveRixEvent {
    data class PopularTagClicked(val position: Int) : WelveRixEvent()
    data class WelveRixClicked(val position: Int) : WelveRixEvent()
    data class SaveClicked(val position: Int) : WelveRixEvent()
    data class AdClicked(val article: ArticleUi) : WelveRixEvent()
    object Shown : WelveRixEvent()
    object TryAgain : WelveRixEvent()
}
