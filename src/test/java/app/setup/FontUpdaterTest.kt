/*
 * Exercises FontUpdater against a local NewsServer with a recording FontProvider. The icon font
 * path from the config is downloaded, its bytes are handed to loadTypeface, and then replaceFont
 * runs. A missing path must fail with an HttpException and reach neither call. The Fonts fake only
 * records the bytes it was given and whether replaceFont ran.
 */
package app.setup

import android.graphics.Typeface
import com.jaltevio.news.remote.RemoteService
import data.repository.FontProvider
import newsserver.NewsServer
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.HttpException
import urls.TopicUrls

/** The icon font the config names is fetched from the news server stand-in, stored, then swapped in. */
@RunWith(RobolectricTestRunner::class)
class FontUpdaterTest {
    private val server = NewsServer.start(0)
    private val fonts = Fonts()

    @After
    fun stop() = server.close()

    @Test
    fun iconFontNamedByTheConfigIsLoadedThenSwappedIn() {
        TopicUrls.setBaseUrl(server.url())
        val endpoints = RemoteService.createEndpoints(OkHttpClient())
        // The config is read through the same endpoints and blocks until the server answers, so
        // the test uses the icon font path the server actually names.
        val config = endpoints.getConfig(TopicUrls.buildUrl("app.id", "News app")).blockingGet()

        // blockingAwait rethrows any download error, so the test fails on it.
        FontUpdater(fonts, endpoints).downloadFont(config.iconsFontFile).blockingAwait()

        assertArrayEquals(NewsServer::class.java.getResourceAsStream("icons.ttf")!!.readBytes(), fonts.loaded)
        assertTrue(fonts.replaced)
    }

    @Test
    fun missingFontFailsAndKeepsTheCurrentOne() {
        TopicUrls.setBaseUrl(server.url())
        val endpoints = RemoteService.createEndpoints(OkHttpClient())

        // test().await() waits for the Completable to end; the server's error response must
        // surface as an HttpException.
        FontUpdater(fonts, endpoints).downloadFont("icons/none.ttf").test().await().assertError(HttpException::class.java)

        // Neither loadTypeface nor replaceFont ran after the failed download.
        assertNull(fonts.loaded)
        assertFalse(fonts.replaced)
    }

    private class Fonts : FontProvider {
        var loaded: ByteArray? = null
        var replaced = false
        override fun getDefaultTypeface(): Typeface = Typeface.DEFAULT
        override fun getTypeface(name: String): Typeface = Typeface.DEFAULT
        override fun loadTypeface(typefaceFile: ByteArray) { loaded = typefaceFile }
        override fun replaceFont() { replaced = true }
    }
}
