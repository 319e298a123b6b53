/*
 * Looks up comment counts for articles through the comments API, keeping counts in a TimedCache
 * keyed by article id. getCount serves one article, resolving its site from the URL host.
 * getBulkCount serves many articles keyed by container id. It skips the network only when every
 * article is cached, and refills the cache from each response.
 */
package app.comments

import android.net.Uri
import app.cache.TimedCache
import app.sites.BulkCommentCountResponseItem
import app.sites.SiteMap
import app.sites.ViaFouraSiteInfo
import com.jaltevio.comments.data.remote.VfCommentsApiV4
import com.jaltevio.domain.model.ArticleUi

class CommentAccessor(private val commentsApi: VfCommentsApiV4) : CommentsAccessor {
    private val countCache = TimedCache<Int>()

    override suspend fun getCount(articleId: String, articleUrl: String): Int {
        val host = Uri.parse(articleUrl).host

        // An unknown host returns 0 before the cache is consulted.
        val siteDescriptor = SiteMap.sites[host] ?: return 0 // Cannot get site data.

        val cachedCount = this.countCache.get(articleId)
        // Only a missing entry triggers a request, so a cached count of 0 is returned as is.
        if (cachedCount != null) {
            return cachedCount
        } else {
            val commentCount = commentsApi.getCommentsCount(siteDescriptor.siteId, siteDescriptor.publicationId, articleId)
            this.countCache.put(articleId, commentCount)
            return commentCount
        }
    }

    override suspend fun getBulkCount(siteInfo: ViaFouraSiteInfo, articleUisToContainerIdsMap: Map<String, ArticleUi>, articleUrl: String): List<BulkCommentCountResponseItem> {
        if (allArticlesCached(articleUisToContainerIdsMap)) {
            return toCommentCounts(articleUisToContainerIdsMap)
        }
        // Requests every container in the map, not only the uncached ones. Response items whose
        // container id is not a map key are returned but not cached.
        return commentsApi.getBulkCommentsCount(siteInfo.siteId, articleUisToContainerIdsMap.keys.toList())
            .map { BulkCommentCountResponseItem(it.containerId, it.commentCount) }
            .also { commentCounts ->
                commentCounts.forEach { commentCount ->
                    articleUisToContainerIdsMap[commentCount.containerId]?.articleId?.let { itemId ->
                        countCache.put(itemId, commentCount.commentCount)
                    }
                }
            }
    }

    private fun toCommentCounts(articleUisToContainerIdsMap: Map<String, ArticleUi>): List<BulkCommentCountResponseItem> =
        articleUisToContainerIdsMap.entries.map { (containerId, articleUi) ->
            val count = countCache[articleUi.articleId] ?: 0
            BulkCommentCountResponseItem(containerId, count)
        }

    private fun allCached(articleUis: Collection<ArticleUi>) = articleUis.all { countCache.isCached(it.articleId) }

    private fun allArticlesCached(articleUisToContainerIdsMap: Map<String, ArticleUi>) =
        allCached(articleUisToContainerIdsMap.values)


    override fun getSiteInfo(vfHost: String): ViaFouraSiteInfo? {
        return SiteMap.sites[vfHost]
    }
}
