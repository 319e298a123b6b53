/*
 * Declares a contract for loading, prefetching, clearing and refreshing articles by topic and id,
 * then reading them back.
 */
package articles

import com.jaltevio.domain.model.ArticleUi

import result.Result2

interface ArticleRepository {

    suspend fun loadArticles(topicKey: String, articlesId: String)

    suspend fun prefetchArticles(articlesIds: List<String>)

    suspend fun clearArticles(articlesIds: List<String>)

    fun getLastUpdated(): Long

    suspend fun getArticles(): Result2<List<ArticleUi>, Throwable>

    suspend fun refreshArticles(topicKey: String, articlesId: String)
}
