/*
 * Drives ArticleWrapperDelegate, TextResizeController and AuthorUtil directly, without an
 * activity, over interface fakes built with java.lang.reflect.Proxy. Each fake appends the called
 * method's name and arguments to calls, so the tests assert on those strings. The AuthService fake
 * reads loggedIn at call time. Unconfined dispatchers let coroutine work finish before the calling
 * line returns.
 */
package com.jaltevio.article.ui.wrapper

import android.content.Intent
import android.os.Looper
import article.author.AuthorUtil
import com.jaltevio.domain.model.Author
import data.repository.TopicRepository
import events.EventBus
import io.reactivex.Completable
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf
import reload.ReloadEvent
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

/** Bookmark, share, text size; following an author. */
@RunWith(RobolectricTestRunner::class)
class ArticleReaderTest {
    /**
     * All fakes share this log, one "name args" string per call in call order; JUnit builds a new
     * test instance per test, so each test starts with it empty.
     */
    private val calls = mutableListOf<String>()
    private var loggedIn = false

    /** An interface whose calls are recorded as "name args"; answers come from [answer]. */
    private inline fun <reified T> fake(crossinline answer: (String) -> Any? = { null }): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, m, args ->
            calls += "${m.name} ${args?.filter { it !is kotlin.coroutines.Continuation<*> }?.joinToString() ?: ""}".trim()
            // Continuation arguments are filtered out above, so suspend calls log only their real
            // arguments. A null answer becomes false for a primitive boolean return, since null
            // cannot be unboxed there, and Unit otherwise.
            answer(m.name) ?: if (m.returnType == Boolean::class.javaPrimitiveType) false else Unit
        } as T

    /**
     * Only the AuthService fake answers anything; observeSsoEvents gets an Observable that never
     * emits.
     */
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

    /** Logged out, the reader asks for login (ArticleWrapperActivityTest); logged in, the bookmark toggles. */
    @Test
    fun bookmarkTogglesWhenLoggedIn() {
        val ui = article("a1")
        // This is set before showArticle because the AuthService fake reads it on each isLoggedIn
        // call.
        loggedIn = true
        delegate.showArticle(effects::add, ui, scope)
        assertTrue(ui.isBookmarked)
        assertTrue("bookmarkArticles [a1]" in calls && "onBookmarkAddedFromArticle a1" in calls)
        // A second call on the same, now bookmarked, item toggles the bookmark back.
        delegate.showArticle(effects::add, ui, scope)
        assertFalse(ui.isBookmarked)
        assertTrue("unbookmarkArticles [a1]" in calls)
        // Across both calls the delegate emits exactly these two effects, in this order.
        assertEquals(listOf(ArticleEffect.DismissDialog, ArticleEffect.CloseScreen), effects)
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
        // Progress is the saved size plus 4: size 1 shows 5, progress 7 saves 3, and reset to 0
        // shows 4.
        assertEquals(5, bar.progress)
        bar.progress = 7
        assertEquals(3, prefs.getTextSize())
        controller.resetToDefault()
        assertEquals(0, prefs.getTextSize())
        assertEquals(4, bar.progress)
    }

    @Test
    fun followingAnAuthorSavesItInBothRepositoriesAndAsksTheAuthorFeedToReload() = runBlocking {
        val author = Author("au1", "Ann", null, null, null, false)
        // UNDISPATCHED starts collecting before afterFollow runs, so a ReloadEvent emitted during
        // that call is not missed.
        val reload = async(start = CoroutineStart.UNDISPATCHED) { EventBus.events.first { it is ReloadEvent } }
        AuthorUtil.afterFollow(fake(), fake<TopicRepository> { if (it == "setAuthorFollowed") Completable.complete() else null }, author, true)
        // Runs anything queued on the main looper before the await.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(ReloadEvent.ReloadRequest(ReloadEvent.ReloadTarget.AUTHOR), reload.await())
        // setAuthorFollowed is logged twice, once with the id and once with the whole author.
        assertTrue("saveAuthor $author" in calls && "setAuthorFollowed au1, true" in calls && "setAuthorFollowed $author, true" in calls)
    }
}
