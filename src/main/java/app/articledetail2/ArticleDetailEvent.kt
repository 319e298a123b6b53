/*
 * Closed set of UI events the article detail screen can emit, covering lifecycle steps (Start,
 * Resume, Pause, Stop), refresh and navigation, and clicks on media, authors, tags, sharing, ads
 * and comments. Because it is sealed, a when over it can be exhaustive.
 */
package app.articledetail2

import android.view.View
import app.subscription.SubscriptionFeature as RemoveAdsTrigger
import com.jaltevio.domain.model.Author
import com.jaltevio.domain.model.Content
import com.jaltevio.domain.model.Tag

sealed class ArticleDetailEvent {
    data class Resume(val displayBlurredBackground: Boolean) : ArticleDetailEvent()
    data class Pause(val percentage: Int) : ArticleDetailEvent()
    data class LoadAds(
        val adapterDelegate: ArticleAdapterDelegate,
        val currentTopicAdId: String?,
    ) : ArticleDetailEvent()
    object Stop: ArticleDetailEvent()
    object Start: ArticleDetailEvent()
    object Refresh: ArticleDetailEvent()
    data class LeadMediaTagClicked(val view: View) : ArticleDetailEvent()
    object Back: ArticleDetailEvent()
    object Close : ArticleDetailEvent()
    /**
     * The content is nullable, so gallery, JW video and YouTube clicks may arrive without any
     * content attached.
     */
    data class GalleryClicked(val articleLightContent: Content?) : ArticleDetailEvent()
    data class JwVideoClicked(val articleLightContent: Content?) : ArticleDetailEvent()
    data class YouTubeClicked(val articleLightContent: Content?) : ArticleDetailEvent()
    data class AuthorsBlockClicked(val authors: List<Author>) : ArticleDetailEvent()
    data class MoreTagsClicked(val tag: Tag) : ArticleDetailEvent()
    data class ShareContentClicked(
        val shareArticleTitleString: String,
        val shareIdTypeString: String
    ) : ArticleDetailEvent()
    /**
     * The trigger type is the subscription feature, imported under the RemoveAdsTrigger alias.
     */
    data class RemoveAdsClicked(val trigger: RemoveAdsTrigger) : ArticleDetailEvent()
    object CommentsClicked : ArticleDetailEvent()

}
