/*
 * Builds an article URL from the stored API base URL and the flavor config, then hands it to
 * ArticleRequest. getArticle returns that result to its caller. requestArticle runs the same call
 * on ioContext and reports the outcome by publishing either a ResponseEvent or an
 * ArticleRequestErrorEvent to EventBus, each from a freshly created scope.
 */
package app.article.remote

import android.annotation.SuppressLint
import app.config2.FlavorConfig
import app.article.model.ArticleItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.e1_2
import kotlinx.coroutines.k0_2
import events.ArticleEvent.ArticleRequestErrorEvent as ErrorEvent
import events.EventBus
import events.ArticleEvent.ResponseEvent
import result.Err
import result.Ok
import result.Result2
import urls.TopicUrls
import storage.ConfigurationStorage

interface ArticleRequestManager {

    suspend fun requestArticle(articleId: String)

    suspend fun getArticle(articleId: String): Result2<ArticleItem, Throwable>

    class Impl(
            private val articleRequest: ArticleRequest,
            private val ioContext: k0_2,
            private val configurationStorage: ConfigurationStorage,
            private val flavorConfig: FlavorConfig
    ) : ArticleRequestManager {

        override suspend fun getArticle(articleId: String): Result2<ArticleItem, Throwable> {
            // With no base URL configured, the call fails as Err before any network request is
            // made.
            val url = configurationStorage.articleApiUrl ?: return Err(
                    NullPointerException("Article API url is null")
            )
            val articleUrl = buildArticleUrl(url, articleId)
            // articleId is used twice: inside the URL, and as the id that the returned ArticleItem
            // carries.
            return articleRequest.execute(articleUrl, articleId)
        }

        @SuppressLint("CheckResult")
        override suspend fun requestArticle(articleId: String) {
            // coroutineScope suspends until the launched fetch finishes, so requestArticle returns
            // only after the result is known and its publish has been launched.
            coroutineScope {

                launch(context = ioContext) {
                    val result = getArticle(articleId)
                    if (result is Ok) {
                        onResponse(result.value)
                    }
                    // The error event carries the requested id, so subscribers can tell which
                    // request failed.
                    if (result is Err) {
                        onErrorResponse(articleId, result.error)
                    }
                }
            }
        }

        private fun onErrorResponse(articleId: String, error: Throwable) {
            // A new scope isn't a child of requestArticle's scope, so the publish isn't awaited by
            // it and isn't cancelled with it.
            val scope = CoroutineScope(e1_2.c())
            scope.launch {
                EventBus.publish(ErrorEvent(articleId, error))
            }
        }

        private fun onResponse(article: ArticleItem) {
            val scope = CoroutineScope(e1_2.c())
            scope.launch {
                EventBus.publish(ResponseEvent(article))
            }
        }

        // The version code is passed as a string alongside the platform and the article id.
        private fun buildArticleUrl(articleApiUrl: String, articleId: String) = TopicUrls.buildUrl(
                articleApiUrl,
                flavorConfig.platform,
                flavorConfig.versionCode.toString(),
                articleId
        )

    }

}
