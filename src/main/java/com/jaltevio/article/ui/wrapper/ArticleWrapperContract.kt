package com.jaltevio.article.ui.wrapper

import app.state.Outcome
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Author
import com.jaltevio.domain.model.Topic
import com.jaltevio.domain.model.auth.SsoEvent

/**
 * The article reader's store: the activity sends [Intent]s, renders [State] (the pager's articles,
 * the current article and topic) and handles each [Effect] once.
 */
interface ArticleWrapperContract : g1.d_2<ArticleWrapperContract.Intent, ArticleWrapperContract.State, ArticleWrapperContract.Effect> {

    /** PAGER pages through a topic's articles; SINGLE shows the one article given by id or extras. */
    enum class DisplayMode { PAGER, SINGLE }

    data class State(
        val articleId: String?,
        val topicKey: String,
        val topicName: String,
        val initialPosition: Int,
        val isShowingTextResize: Boolean,
        val articleUi: ArticleUi?,
        val displayMode: DisplayMode,
        val articles: List<ArticleUi> = emptyList(),
        val topic: Topic? = null,
    ) {
        /** The article shown now. */
        val article: ArticleUi? get() = articleUi

        /** The article id the screen was opened with (extras or deep link). */
        val extras: String? get() = articleId
    }

    sealed class Intent {
        object ShowArticleList : Intent()
        object ClearTopicLock : Intent()
        object ShowArticle : Intent()
        object ShowRemoteArticle : Intent()
        object ShowArticleDetails : Intent()
        object ClearArticles : Intent()
        object ReloadFromExtras : Intent()
        object ShowControls : Intent()
        object HideControls : Intent()
        data class SelectArticle(val articleUi: ArticleUi, val showAd: Boolean, val trackAd: Boolean) : Intent()
        data class OpenLink(val deepLinkUrl: String) : Intent()
        data class SetAuthors(val authors: List<Author>) : Intent()
        data class ShareArticle(val shareArticleTitle: String, val shareIdType: String) : Intent()
        data class ChangePage(val position: Int) : Intent()
    }

    /** One-off effects: the delegates' [ArticleEffect]s under the same names, and the store's own. */
    sealed class Effect {
        data class ShowLeaderboardAd(val ad: AdManagerAdView, val position: String) : Effect()
        data class ShowArticleDetails(val article: ArticleUi) : Effect()
        object Refresh : Effect()
        object ClearCache : Effect()
        object DismissDialog : Effect()
        object CloseScreen : Effect()
        object HideLoading : Effect()
        object RefreshArticle : Effect()
        object ShowLoading : Effect()
        object RequestFocus : Effect()
        data class EnableBookmarks(val enable: Boolean) : Effect()
        data class EnableComments(val enable: Boolean) : Effect()
        data class EnableScrim(val enable: Boolean) : Effect()
        data class OpenExternalLink(val deepLinkUrl: String) : Effect()
        data class OpenInternalLink(val articleUi: ArticleUi) : Effect()
        data class OpenLoginDialog(val origin: SsoEvent.SsoEventOrigin) : Effect()
        data class ShareArticle(val intent: android.content.Intent) : Effect()
        data class ShowError(val error: Outcome) : Effect()
    }
}
