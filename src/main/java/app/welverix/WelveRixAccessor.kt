/*
 * Fetches a remote digest, stores it through WelveRixProcessor, then builds the result from
 * articles read back out of ArticleDao. getWelveRixData drives the chain: the request is retried,
 * each result is checked and saved by handleResponseCompletable, and only after that save
 * completes does returnResponseFlow emit the body. mapResponseToDataItem pairs the lead text with
 * the stored articles for the returned ids, and the first article is passed to saveArticle before
 * the data is emitted.
 */
package app.welverix

import app.articles.ArticleDao
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.news.remote.RemoteService
import com.jaltevio.news.remote.model.ArticleResponseDto
import com.jaltevio.news.remote.model.WelveRixResponseDto
import io.reactivex.Completable
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.retry
import kotlinx.coroutines.rx2.asFlow
import kotlinx.coroutines.rx2.await
import retrofit2.adapter.rxjava2.Result

class WelveRixAccessor(
    private val articleHelper: ArticleDao,
    private val remoteService: RemoteService.Endpoints,
    private val remoteWelveRixProcessor: WelveRixProcessor,
    private val url: String,
    private val apiKey: String
) : WelveRixDataSource {
    /**
     * Signals a 4xx reply; the status code is kept but is private.
     */
    class HttpErrorException(private val code: Int) : IOException()

    private fun mapResponseToDataItem(response: WelveRixResponseDto): Flow<WelveRixData> {
        val summary = flowOf(response.summary)
        val ids = articleIds(response.includedSafe)
        val article = getArticleUiFromDb(ids)
        /**
         * Each side emits once, so combine yields a single WelveRixData.
         */
        return article.combine(summary) { articles, summary ->
            WelveRixData(
                summary = WelveRixData.Summary(leadText = summary.leadText),
                articles = articles
            )
        }
    }

    private fun articleIds(articles: List<ArticleResponseDto>): List<String> {
        return articles.map { it.data.id.toString() }
    }

    private fun getArticleUiFromDb(ids: List<String>): Flow<List<ArticleUi>> {
        // Only the first part of the pair from splitArticlesById is used, and the query runs on
        // the IO dispatcher.
        return flow {
            emit(
                articleHelper.splitArticlesById(ids).first
            )
        }.flowOn(Dispatchers.IO)
    }

    override fun getWelveRixData(): Flow<WelveRixData> {
        return remoteService
            .getWelveRix(
                token = apiKey,
                url = url
            )
            .asFlow()
            .flowOn(Dispatchers.IO)
            .retry(2)
            .flatMapLatest { response ->
                flow {
                    // Waiting on the Completable keeps the body from being emitted before the
                    // digest is saved; an error here ends the flow.
                    handleResponseCompletable(response).await()
                    emit(Unit)
                }.flatMapLatest { returnResponseFlow(response) }
            }
            .flatMapLatest(::mapResponseToDataItem)
            .flatMapLatest {
                // An empty article list skips saveArticle.
                it.articles.firstOrNull()?.let { first -> remoteWelveRixProcessor.saveArticle(first) }
                flowOf(it)
            }

    }

    private fun returnResponseFlow(networkResponse: Result<WelveRixResponseDto>): Flow<WelveRixResponseDto> {
        return flow {
            // Runs only after handleResponseCompletable completed, which rejects error results and
            // null responses.
            // A 304 reply has no body and emits nothing.
            networkResponse.response()?.body()?.let { emit(it) }
        }
    }

    private fun handleResponseCompletable(
        networkResponse: Result<WelveRixResponseDto>
    ): Completable {
        // Both error branches return early, so response is non-null below.
        val response = if (networkResponse.isError) {
            return Completable.error(networkResponse.error())
        } else {
            networkResponse.response() ?: return Completable.error(
                IOException("Null response for news digest stories")
            )
        }

        val statusCode = response.code()
        // Codes outside 400..499, such as 500, go on to the body check.
        if (statusCode in 400..499) {
            return Completable.error(HttpErrorException(statusCode))
        }

        // Nothing is saved, and returnResponseFlow then emits nothing, so no WelveRixData follows.
        if (statusCode == 304) { // unmodified response
            return Completable.complete()
        }
        val body = response.body() ?: return Completable.error(
            IOException("Null response body for news digest stories")
        )
        // etag is null when the header is absent.
        val etag = response.headers()["ETag"]
        return remoteWelveRixProcessor.saveDigest(
            welveRixResponseDto = body,
            eTag = etag
        )
    }

} // end class
