/*
 * Defines the article screen's store contract, extending MVIKotlin's Store, imported under the
 * alias BaseViewModel. Actions go in, ArticleState is published, and Effects fill the Store's
 * label slot as one-off events for navigation, sharing, video, comments and ads. A reset call is
 * added beside the store's own members.
 */
package app.articledetail2

import android.content.Intent
import android.view.View
import com.arkivanov.mvikotlin.core.store.Store as BaseViewModel
import app.content.ContentType
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Author
import com.jaltevio.domain.model.Content
import com.jaltevio.domain.model.Tag
import com.taboola.android.tblnative.TBLRecommendationsResponse

interface ArticleContract : BaseViewModel<ArticleContract.Action, ArticleContract.ArticleState, ArticleContract.Effect> {

    fun reset()

    sealed class Action {
        data class Resume(val displayBlurredBackground: Boolean) : Action()
        data class Pause(val percentageViewed: Int) : Action()
        object Create : Action()
        object Destroy : Action()
        // Carries the adapter delegate, which exposes the ad count, the first ad position and the
        // ad cache. The topic ad id may be null.
        data class LoadAds(val adapterDelegate: ArticleAdapterDelegate, val currentTopicAdId: String?) : Action()
        object Start : Action()
        data class LeadMediaTagClicked(val view: View) : Action()
        data class MoreTagsClicked(val tag: Tag) : Action()
        object Back : Action()
        object Share : Action()
        object Retry : Action()
        data class ShareContentClicked(val shareArticleTitleString: String, val shareIdTypeString: String) : Action()
        data class GalleryClicked(val articleLightContent: Content?) : Action()
        data class JwVideoClicked(val articleLightContent: Content?) : Action()
        data class YouTubeClicked(val articleLightContent: Content?) : Action()
        data class AuthorsBlockClicked(val authors: List<Author>) : Action()
        // Reports that content processing ended for the given article id, with isParsingError
        // marking a failed parse.
        data class ContentJobProcessDone(val articleId: String, val isParsingError: Boolean) : Action()
        object CommentsClicked : Action()
        object RemoveAdsClicked : Action()
    }

    /**
     * Only articleUi and topicKey are required. A new state is not idle, not loaded and has no web
     * view, and its content list is null, which is not the same as an empty list.
     */
    data class ArticleState(
        val articleUi: ArticleUi,
        val topicKey: String,
        val isIdle: Boolean = false,
        val isContentLoaded: Boolean = false,
        val contentList: List<Content>? = null,
        val shouldShowWebView: Boolean = false
    )

    /**
     * Events delivered once rather than kept in state, such as finishing the screen, opening tags,
     * video, gallery or author profiles, and adding recommendations.
     */
    sealed class Effect {
        data class ShareArticle(val intent: Intent) : Effect()
        object Finish : Effect()
        data class OpenTag(val topicKey: String, val activityTitle: String) : Effect()
        data class OpenVideo(val articleUi: ArticleUi, val contentType: ContentType, val content: Content) : Effect()
        data class NotifyArticleSelected(val articleUi: ArticleUi) : Effect()
        data class DisplayBlurredBackground(val imageUrl: String) : Effect()
        data class AddTaboolaRecommendations(val recommendationsResponse: TBLRecommendationsResponse) : Effect()
        data class OpenAuthorProfile(val authors: List<Author>) : Effect()
        object Dismiss : Effect()
        data class ShowAuthorFeatureDiscovery(val articleUi: ArticleUi) : Effect()
        data class OpenComments(val articleUi: ArticleUi) : Effect()
        data class OpenGallery(val content: Content?) : Effect()
    }
}
