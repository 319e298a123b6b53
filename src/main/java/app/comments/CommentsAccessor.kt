package app.comments

import app.sites.BulkCommentCountResponseItem
import app.sites.ViaFouraSiteInfo
import com.jaltevio.domain.model.ArticleUi

/** Comment counts of articles, from the comments service. */
interface CommentsAccessor {

    suspend fun getCount(articleId: String, articleUrl: String): Int

    /** Counts for the articles keyed by their container id. */
    suspend fun getBulkCount(
        siteInfo: ViaFouraSiteInfo,
        articleUisToContainerIdsMap: Map<String, ArticleUi>,
        articleUrl: String
    ): List<BulkCommentCountResponseItem>

    fun getSiteInfo(vfHost: String): ViaFouraSiteInfo?
}
