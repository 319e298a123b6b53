/*
 * Builds the reader's store from the launch extras and binds it to an ArticleWrapperActivity. The
 * store's states go to render, its labels to handleEffect, and the activity's events, mapped to
 * intents, go back to the store. The store lives as long as the view model, so it outlasts
 * activity recreation.
 */
package com.jaltevio.article.ui.wrapper

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.arkivanov.essenty.lifecycle.Lifecycle
import com.arkivanov.mvikotlin.core.binder.BinderLifecycleMode
import com.arkivanov.mvikotlin.extensions.coroutines.bind
import com.arkivanov.mvikotlin.extensions.coroutines.labels
import com.arkivanov.mvikotlin.extensions.coroutines.states
import com.jaltevio.article.ui.wrapper.ArticleWrapperContract.Intent
import com.jaltevio.domain.model.ArticleUi
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.mapNotNull

/**
 * Holds the reader's store, built from the activity's extras (the keys the navigators set), and
 * binds it to the activity while it lives.
 */
@HiltViewModel
class ArticleWrapperViewModel @Inject internal constructor(
    extras: SavedStateHandle,
    factory: ArticleWrapperFactory,
) : ViewModel() {

    /**
     * Fallbacks: the topic key comes from EXTRA_TOPIC_KEY, else the articleUi's topicKey, else
     * empty. The position comes from the teaser position, else the digest index, else 0. A launch
     * with only an articleUi of topicKey "x" starts at topic "x", position 0.
     */
    val store: ArticleWrapperContract = factory.createStore(
        articleId = extras.get<String>(ArticleWrapperActivity.EXTRA_ARTICLE_ID),
        articleUi = extras.get<ArticleUi>(ArticleWrapperActivity.EXTRA_ARTICLE_UI),
        topicKey = extras.get<String>(ArticleWrapperActivity.EXTRA_TOPIC_KEY)
            ?: extras.get<ArticleUi>(ArticleWrapperActivity.EXTRA_ARTICLE_UI)?.topicKey.orEmpty(),
        topicName = extras.get<String>(ArticleWrapperActivity.EXTRA_TOPIC_NAME).orEmpty(),
        initialPosition = extras.get<Int>(ArticleWrapperActivity.EXTRA_TEASER_POSITION)
            ?: extras.get<Int>(ArticleWrapperActivity.EXTRA_DIGEST_INDEX) ?: 0,
        isShowingTextResize = false,
    )

    fun attach(view: ArticleWrapperActivity, events: Flow<ArticleViewEvent>, lifecycle: Lifecycle) {
        // CREATE_DESTROY keeps the bindings from create to destroy, so effects can reach the
        // activity while it is stopped.
        bind(lifecycle, BinderLifecycleMode.CREATE_DESTROY) {
            store.states bindTo { view.render(it) }
            store.labels bindTo { view.handleEffect(it) }
            // Events that map to null never reach the store.
            events.mapNotNull(::toIntent) bindTo store
        }
    }

    private fun toIntent(event: ArticleViewEvent): Intent? = when (event) {
        is ArticleViewEvent.SetCurrentPagerPosition -> Intent.ChangePage(event.currentPagerPosition)
        is ArticleViewEvent.ArticleSelected ->
            Intent.SelectArticle(event.articleUi, event.isDarkTheme, event.isScrimEnabledForFlavor)
        is ArticleViewEvent.ShareClicked -> Intent.ShareArticle(event.shareArticleTitle, event.shareIdType)
        // The bookmark button reaches the store as ShowArticle, and the comments button as
        // ShowArticleDetails.
        ArticleViewEvent.BookmarkToggled -> Intent.ShowArticle
        ArticleViewEvent.CommentsClicked -> Intent.ShowArticleDetails
        is ArticleViewEvent.OpenAuthorsView -> Intent.SetAuthors(event.authors)
        is ArticleViewEvent.ExternalDeepLinkClicked -> Intent.OpenLink(event.deepLinkUrl)
        // Both retry events reload from the extras.
        ArticleViewEvent.ArticleRetry, ArticleViewEvent.RetryClicked -> Intent.ReloadFromExtras
        ArticleViewEvent.CloseClicked, ArticleViewEvent.BackClicked -> Intent.ClearArticles
        // These three events have no intent and are dropped.
        ArticleViewEvent.ArticleLoading, ArticleViewEvent.ScrollToTop, ArticleViewEvent.ScrimClicked -> null
    }

    /**
     * Disposed only when the view model is cleared, not on each activity destroy.
     */
    override fun onCleared() = store.dispose()
}
