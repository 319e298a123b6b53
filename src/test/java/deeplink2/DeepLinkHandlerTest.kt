package deeplink2

import android.content.Intent
import android.net.Uri
import android.util.Xml
import app.mirror.cache.MirrorPreferences
import com.jaltevio.article.ui.wrapper.ArticleWrapperActivity
import com.jaltevio.main.ui.external.ExternalActivityInjector
import com.jaltevio.main.ui.external.ExternalLinkActivity
import com.jaltevio.main.ui.main.MainActivity
import com.jaltevio.main.ui.main.launchMain
import com.jaltevio.main.ui.main.nav
import com.jaltevio.main.ui.main.settle
import com.jaltevio.main.ui.main.withNewsServer
import com.jaltevio.notifications.NotificationsActivity
import com.mippin.android.bw.m1170.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.xmlpull.v1.XmlPullParser

/** Links and shortcut destinations given to MainActivity reach their screens (DeepLinkHandler, navigators). */
@RunWith(RobolectricTestRunner::class)
class DeepLinkHandlerTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun open(link: String) = launchMain(Intent(Intent.ACTION_VIEW, Uri.parse(link), app, MainActivity::class.java))

    /** The screens the activity started (the bootstrap's permission request names none). */
    private fun MainActivity.startedScreens() =
        generateSequence { shadowOf(this).nextStartedActivity }.filter { it.component != null }.toList()

    @Test
    fun linksAndStartDestinationsReachTheirScreens() = withNewsServer {
        // A returning user: the bootstrap opens no tutorial over the link's screen.
        MirrorPreferences(app).markTutorialShown()
        // An express article link opens the reader at that article.
        val article = open("https://express.example.com/news/123456/title").startedScreens().single()
        assertEquals(ArticleWrapperActivity::class.java.name, article.component?.className)
        assertEquals("123456", article.getStringExtra(ArticleWrapperActivity.EXTRA_ARTICLE_ID))
        // On the app's own domain the privacy notice and an e-mail verification link open their screens.
        assertEquals(R.id.webContentFragment, open("https://www.example.com/privacy-notice").nav.currentDestination?.id)
        assertEquals(R.id.email_verification, open("https://www.example.com/auth?vtype=emailverification&vtoken=t").nav.currentDestination?.parent?.id)
        // Another auth link opens in the in-app browser, an injected screen; unknown hosts are dropped.
        val external = open("https://www.example.com/auth?vtype=other").startedScreens().single()
        assertEquals(ExternalLinkActivity::class.java.name, external.component?.className)
        assertTrue(Robolectric.buildActivity(ExternalLinkActivity::class.java, external).setup().get().generatedComponent() is ExternalActivityInjector)
        assertEquals(emptyList<Intent>(), open("https://elsewhere.test/news/1").startedScreens())
        // An app link that no screen declares leaves My News; each link has one activity.
        assertEquals(R.id.topicsPagerFragment, open("exampleapp://unknown").nav.currentDestination?.id)
        mapOf("exampleapp://article/1" to NotificationsActivity::class.java, "exampleapp://galleryFlow" to MainActivity::class.java).forEach { (link, activity) ->
            val view = Intent(Intent.ACTION_VIEW, Uri.parse(link)).setPackage(app.packageName)
            assertEquals(listOf(activity.name), app.packageManager.queryIntentActivities(view, 0).map { it.activityInfo.name })
        }
        // A topic shortcut's start destination opens that topic.
        val shortcut = Intent(app, MainActivity::class.java).putExtra("start_destination", "SINGLE_TOPIC")
            .putExtra("topicKey", "news").putExtra("activityTitle", "News")
        assertEquals(R.id.singleTopicFragment, launchMain(shortcut).nav.currentDestination?.id)
        // The launcher's static Discover shortcut (res/xml/shortcuts.xml) starts the main screen on that flow.
        val xml = app.resources.getXml(R.xml.shortcuts)
        repeat(2) { while (xml.next() != XmlPullParser.START_TAG || xml.name != "intent") Unit }
        val discover = launchMain(Intent.parseIntent(app.resources, xml, Xml.asAttributeSet(xml)))
        settle { discover.nav.currentDestination?.id == R.id.discoverFragment }
        assertEquals(R.id.discoverFragment, discover.nav.currentDestination?.id)
    }
}
