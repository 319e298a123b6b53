/*
 * Builds the news digest data source. It reads the digest URL from string resources and passes it,
 * with the API key from AppKeys and the given DAO, endpoints and processor, to a WelveRixAccessor.
 */
package app.remote

import android.content.Context
import app.articles.ArticleDao
import app.keys.AppKeys
import app.welverix.WelveRixAccessor
import app.welverix.WelveRixProcessor
import app.welverix.WelveRixDataSource as WelveRixSource
import com.mippin.android.bw.m1170.R
import com.jaltevio.news.remote.RemoteService

object DigestFactory {
    fun create(
        context: Context,
        remoteServiceEndpoints: RemoteService.Endpoints,
        articleHelper: ArticleDao,
        remoteWelveRixProcessor: WelveRixProcessor
    ): WelveRixSource {
        val apiUrl = context.resources.getString(R.string.news_digest_url)
        return WelveRixAccessor(
            articleHelper,
            remoteServiceEndpoints,
            remoteWelveRixProcessor,
            apiUrl,
            AppKeys.apiKey()
        )
    }
}
