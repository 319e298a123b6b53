/*
 * Fetches one article over the network, stores it locally, then reads it back through the DAO and
 * pairs it with the id the caller asked for. Network failures come back as Err. A stored article
 * that can't be found comes back as Err wrapping a NullPointerException. Only a successful fetch
 * goes on to build, save and look up the record.
 */
package app.article.remote

import app.article.model.ArticleItem
import app.articles.ArticleDao
import app.mirror.cache.MirrorDatabaseHelper
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.news.remote.RemoteService
import com.jaltevio.news.remote.model.ArticleResponseDto
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.retry
import kotlinx.coroutines.flow.v
import ln.a
import result.Err
import result.Ok
import result.Result2

class ArticleRequest(
        private val remoteService: RemoteService.Endpoints,
        private val articleHelper: ArticleDao,
        private val mirrorDatabaseHelper: MirrorDatabaseHelper,
        private val remoteArticleProcessor: ArticleStoreProcessor
) {

    companion object {

        /**
         * Fixed value passed as the second argument to ArticleStoreInput.create for every record
         * this class builds.
         */
        private const val PLATFORM_GENERAL_TACO = "general_taco"

    }

    suspend fun execute(url: String, requestedArticleId: String): Result2<ArticleItem, Throwable> {
        // Any failure other than cancellation becomes an Err instead of propagating.
        val remoteArticle = try {
            // retry(2) from kotlinx flow re-runs the upstream up to two more times, so there are
            // at most three attempts before an exception reaches the catch below.
            Ok(remoteService.getArticle(url).a().retry(2).v())
        } catch (cancellation: CancellationException) {
            // Rethrowing keeps coroutine cancellation working; catching it as a Throwable would
            // let a cancelled call go on to save and look up data.
            throw cancellation
        } catch (throwable: Throwable) {
            Err(throwable)
        }

        // Unwraps the response, or returns the failure unchanged so that nothing is written.
        val response = when (remoteArticle) {
            is Ok -> remoteArticle.value
            is Err -> return remoteArticle
        }

        val articleStoreProcessor = buildRecord(url, response)
        // Saving happens before the lookup below, which queries the DAO by the id from this same
        // response.
        saveRecord(articleStoreProcessor)

        val articleId = getArticleId(articleStoreProcessor)

        val articleUi = findArticleUi(articleId)

        // The item keeps the caller's requestedArticleId, not the response id; requesting "abc"
        // whose payload id is 42 looks up "42" but yields an item with id "abc".
        val articleDto = articleUi?.let { ArticleItem(requestedArticleId, articleUi) }

        return if (articleDto != null) {
            Ok(articleDto)
        } else {
            // A missing stored article is reported as Err, not thrown.
            Err(NullPointerException("Article Ui is null"))
        }
    }

    private fun buildRecord(
            url: String,
            it: ArticleResponseDto
    ): ArticleStoreProcessor.ArticleStoreInput {
        val articleFlags = articleHelper.getAllArticlesByTopic()
        val db = mirrorDatabaseHelper.writableDatabase

        return ArticleStoreProcessor.ArticleStoreInput.create(
                db,
                PLATFORM_GENERAL_TACO,
                it,
                articleFlags,
                url
        )
    }

    private suspend fun saveRecord(it: ArticleStoreProcessor.ArticleStoreInput) {
        remoteArticleProcessor.process(it).a()
    }

    private fun getArticleId(it: ArticleStoreProcessor.ArticleStoreInput): Long {
        return it.articleResponseDto.data.id
    }

    private fun findArticleUi(articleId: Long): ArticleUi? {
        // The DAO is keyed by string, so 42L becomes "42".
        return articleHelper.findArticleById(articleId.toString())
    }

}
