package com.jaltevio.article.ui.wrapper

import android.content.Intent
import app.mirror.cache.MirrorPreferences
import app.teaser.article
import com.jaltevio.domain.model.auth.SsoEvent
import com.mardous.discreteseekbar.DiscreteSeekBar
import io.reactivex.Observable
import java.lang.reflect.Proxy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Job 9 in the reader: bookmark (login asked when logged out), share and text size. */
@RunWith(RobolectricTestRunner::class)
class ArticleReaderTest {
    private val calls = mutableListOf<String>()
    private var loggedIn = false

    /** An interface whose calls are recorded as "name args"; answers come from [answer]. */
    private inline fun <reified T> fake(crossinline answer: (String) -> Any? = { null }): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, m, args ->
            calls += "${m.name} ${args?.filter { it !is kotlin.coroutines.Continuation<*> }?.joinToString() ?: ""}".trim()
            answer(m.name) ?: if (m.returnType == Boolean::class.javaPrimitiveType) false else Unit
        } as T

    private val delegate = ArticleWrapperDelegate(
        Dispatchers.Unconfined, Dispatchers.Unconfined, fake(), fake(),
        fake<app.auth4.AuthService> {
            when (it) {
                "isLoggedIn" -> loggedIn
                "observeSsoEvents" -> Observable.never<SsoEvent>()
                else -> null
            }
        },
        fake(), fake(), fake(), fake()
    )
    private val effects = mutableListOf<ArticleEffect>()
    private val scope = CoroutineScope(Dispatchers.Unconfined)

    @Test
    fun bookmarkAsksLoginWhenLoggedOutThenTogglesTheBookmark() {
        val ui = article("a1")
        delegate.showArticle(effects::add, ui, scope)
        assertEquals(listOf(ArticleEffect.OpenLoginDialog(SsoEvent.SsoEventOrigin.Bookmarks(SsoEvent.Trigger.Article))), effects)
        assertFalse(calls.any { it.startsWith("prefetchArticles") })

        loggedIn = true
        delegate.showArticle(effects::add, ui, scope)
        assertTrue(ui.isBookmarked)
        assertTrue("prefetchArticles [a1]" in calls && "onBookmarkAddedFromArticle a1" in calls)
        delegate.showArticle(effects::add, ui, scope)
        assertFalse(ui.isBookmarked)
        assertTrue("clearArticles [a1]" in calls)
        assertEquals(listOf(ArticleEffect.DismissDialog, ArticleEffect.CloseScreen), effects.drop(1))
    }

    @Test
    fun shareOpensAChooserWithTheArticleLink() {
        val ui = article("a2").copy(onlineContentUrl = "http://localhost:8090/news/a2")
        delegate.showDeepLinkArticle(effects::add, "Share article", "article", ui)
        val chooser = (effects.single() as ArticleEffect.ShareArticle).intent
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("http://localhost:8090/news/a2", send.getStringExtra(Intent.EXTRA_TEXT))
        assertTrue("onArticleShared a2" in calls)
    }

    @Test
    fun textSizeSliderSavesTheSizeAndResetGoesBackToDefault() {
        val context = RuntimeEnvironment.getApplication()
        val prefs = MirrorPreferences(context).apply { setTextSize(1) }
        val bar = DiscreteSeekBar(context).apply { max = 8 }
        val controller = TextResizeController()
        controller.attach(prefs, bar)
        controller.loadSavedSize()
        assertEquals(5, bar.progress)
        bar.progress = 7
        assertEquals(3, prefs.getTextSize())
        controller.resetToDefault()
        assertEquals(0, prefs.getTextSize())
        assertEquals(4, bar.progress)
    }
}
