/*
 * Covers the article comments WebView in three ways. First, a fragment hosted alone, with its
 * sign-in events and network check replaced when it attaches, loads the comments address and
 * reloads it after a login. Second, a teaser's comments action opens the reader at the comments
 * page. Third, the article page's comment-count button opens the comments over the reader. Each
 * check reads the WebView's last loaded address from its Robolectric shadow.
 */
package app.article

import android.content.Context
import android.os.Looper
import android.view.View
import android.webkit.WebView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.article.comments.CommentCountView
import app.article.content.openArticle
import app.article.content.rows
import app.article.content.texts
import app.article.content.waitFor
import app.auth.model.UserInfo
import app.auth4.AuthService
import app.network.NetworkChecker
import app.sites.SiteMap
import app.ui.InjectedActivity
import com.jaltevio.domain.model.auth.SsoEvent
import com.mippin.android.bw.m1170.R
import io.reactivex.subjects.PublishSubject
import java.lang.reflect.Proxy
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.app.Activity
import app.navigation2.ContentNavigator
import app.teaser.article
import com.jaltevio.article.ui.wrapper.ArticleWrapperActivity
import com.jaltevio.article.ui.wrapper.goOnline
import com.jaltevio.main.ui.main.settle
import com.jaltevio.main.ui.main.startInitializers
import com.jaltevio.main.ui.main.withNewsServer

/** The comments page of an article opens in the WebView and reloads after a login. */
@RunWith(RobolectricTestRunner::class)
class CommentsFragmentTest {
    /**
     * An otherwise empty subclass, so that Robolectric can build an InjectedActivity to host the
     * fragment on its own.
     */
    class Host : InjectedActivity()

    @Test
    fun commentsPageLoadsAndReloadsOnLogin() {
        val events = PublishSubject.create<SsoEvent>()
        /**
         * The factory returns a result, so getOrThrow fails the test at once if no fragment could
         * be made for the article on the first configured site.
         */
        val fragment = CommentsFragment.createFragmentForArticle("1001", "https://${SiteMap.sites.keys.first()}/news/1001")
            .getOrThrow() as CommentsFragment
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        // The graph injects the fragment on attach; the test's sign-in events and network replace its own then.
        host.supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentAttached(fm: FragmentManager, f: Fragment, context: Context) {
                // A dynamic proxy answers for AuthService: observeSsoEvents gives the test's
                // subject, getAccessToken an empty string and any other method null.
                fragment.ssoRepository = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AuthService::class.java)) { _, m, _ ->
                    when (m.name) { "observeSsoEvents" -> events; "getAccessToken" -> ""; else -> null }
                } as AuthService
                fragment.networkChecker = object : NetworkChecker { override fun isConnected() = true }
            }
        }, false)
        /**
         * The callbacks are registered non-recursively, which is enough because the fragment is
         * added straight to the activity's manager. commitNow attaches it synchronously, so the
         * replacements are in place and its view exists for the next lines.
         */
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val web = fragment.requireView().findViewById<WebView>(R.id.wvComments)
        /**
         * The article URL plus the standalone comments section, with a container id made from the
         * site's publication id, "-prod-" and the article id.
         */
        val url = "https://${SiteMap.sites.keys.first()}/news/1001?service=standalone&configSection=vf-comments" +
            "&vf-containerid=${SiteMap.sites.values.first().publicationId}-prod-1001"
        assertEquals(url, shadowOf(web).lastLoadedUrl)

        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "internalnotification://loaded")
        assertEquals(View.VISIBLE, web.visibility)
        /**
         * A blank page loaded here means the last assertion passes only if the login really loads
         * the comments address again.
         */
        web.loadUrl("about:blank")
        events.onNext(SsoEvent.LoggedIn(UserInfo("u1", "Ann", "Lee", "ann@example.com", "", "ann", emptySet(), true), SsoEvent.SsoEventOrigin.Comments))
        /**
         * Idling hides the view at once, but the reload only appears after the clock moves on a
         * second, so it is posted with a delay.
         */
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.GONE, web.visibility)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(url, shadowOf(web).lastLoadedUrl)
    }

    /** On its host: a teaser's comments action opens the reader straight at the article's comments page. */
    @Test
    fun aTeasersCommentsOpenTheReaderAtTheCommentsPage() = withNewsServer { server ->
        server.routeFirebase()
        // The app's initializers run first, as at a real start, with Firebase requests routed to
        // the news server.
        startInitializers()
        goOnline()
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        ContentNavigator.openArticleComments(from, article("1001").copy(onlineContentUrl = "https://${SiteMap.sites.keys.first()}/news/1001"))
        // The reader is built from the intent that openArticleComments started from the plain
        // activity, read back from that activity's shadow.
        val reader = Robolectric.buildActivity(ArticleWrapperActivity::class.java, shadowOf(from).nextStartedActivity).setup().get()
        // Polls until the fragment in commentsContainer has created its view.
        settle { reader.supportFragmentManager.findFragmentById(R.id.commentsContainer)?.view != null }
        // Comparing with true lets a null address, meaning nothing was loaded, fail the assertion
        // instead of throwing.
        assertEquals(true, shadowOf(reader.findViewById<WebView>(R.id.wvComments)).lastLoadedUrl?.endsWith("-prod-1001"))
    }

    /** The article page's "View comments (n)" button opens the comments over the reader, with no error view under them. */
    @Test
    fun thePagesViewCommentsButtonOpensTheComments() = withNewsServer { server ->
        val (reader, page) = openArticle(server.site(SiteMap.sites.keys.first()), "1002")
        goOnline()
        // waitFor keeps the main-looper clock moving, so the page's delayed steps run until the
        // button shows the server's count of three.
        waitFor { "View comments (3)" in page.texts() }
        // single fails the test if the page shows no comment-count row or more than one.
        page.rows().single { it is CommentCountView }.performClick()
        settle { reader.supportFragmentManager.findFragmentById(R.id.commentsContainer)?.view != null }
        assertEquals(true, shadowOf(reader.findViewById<WebView>(R.id.wvComments)).lastLoadedUrl?.endsWith("-prod-1002"))
        // The error view under the comments must stay hidden once they open.
        assertEquals(View.GONE, reader.findViewById<View>(R.id.gevComments).visibility)
    }
}
