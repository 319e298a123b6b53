/*
 * Checks that CommentAccessor reads a comment count from the comments API, served here by a local
 * NewsServer, only once. The second call still returns 7 after the server is closed, so it must
 * come from a cache. An article on a host outside SiteMap.sites gets 0.
 */
package app.comments

import app.sites.SiteMap
import com.jaltevio.comments.data.remote.VfCommentsApiV4
import com.jaltevio.news.remote.MoshiConverterFactory
import com.jaltevio.news.remote.RemoteService
import kotlinx.coroutines.runBlocking
import newsserver.NewsServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit

/** Comment counts come from the comments service stand-in once, then from the cache. */
@RunWith(RobolectricTestRunner::class)
class CommentAccessorTest {

    @Test
    fun countIsFetchedOnceForAKnownSiteAndZeroForOthers() = runBlocking {
        val server = NewsServer.start(0)
        val api = Retrofit.Builder().baseUrl(server.url())
            .addConverterFactory(MoshiConverterFactory(RemoteService.moshi))
            .build().create(VfCommentsApiV4::class.java)
        val accessor = CommentAccessor(api)
        val articleUrl = "https://${SiteMap.sites.keys.first()}/news/1001"

        assertEquals(7, accessor.getCount("1001", articleUrl))
        // Closing the server makes any further request fail, so the repeated count can only be
        // answered without the API.
        server.close()
        assertEquals(7, accessor.getCount("1001", articleUrl))
        assertEquals(0, accessor.getCount("1004", "https://unknown.example/news/1004"))
    }
}
