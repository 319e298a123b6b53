package app.articledetail2

import app.article.content.ContentCache
import com.jaltevio.domain.model.Content

/**
 * Passed to the view model inside the LoadAds action.
 */
interface ArticleAdapterDelegate {
    val itemCount: Int
    val headerContent: Content?
    val bodyContent: Content?
    val footerContent: Content?
    val adCount: Int
    val adDelegate: ContentCache
    val firstAdPosition: Int
    fun setCurrentPosition(articlePosition: Int)
}
