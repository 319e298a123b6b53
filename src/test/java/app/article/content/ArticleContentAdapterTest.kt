package app.article.content

import android.app.Application
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ads.AdContentView
import app.articledetail2.ArticleDetailEvent
import app.config2.FlavorConfig
import app.crop.ImageCropResolver
import app.info.ScreenLayout
import app.mirror.cache.MirrorPreferences
import app.observer.Observer2
import app.tweet.TweetParser
import app.tweet.model.Tweet
import app.resources3.IdRes2
import com.google.common.cache.CacheBuilder
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Content
import com.jaltevio.domain.model.Tag
import java.lang.reflect.Proxy
import melsadex.MelsadexAnalyticsTracker
import melsadex.MelsadexController
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import placeholder.PlaceholderProvider
import relay.Relay
import textsize.DefaultTextSizeProvider
import ui.constraint.DomainCheck

/** The host's services for the adapter's holders, found on the application as on the app's component. */
class ContentTestApp : Application(), ui.ComponentManager {
    val deps: Any by lazy {
        val flavor = fake<FlavorConfig>("isCrashlyticsEnabled" to true, "getTeaserListConfig" to FlavorConfig.TeaserListConfig(2, 2, 1, 5, 4))
        fake<di.AppDependencies>(
            "getFlavorConfig" to flavor,
            "getNavigation" to ImageCropResolver(this, flavor, ScreenLayout(false) { false }),
            "getDomainChecker" to DomainCheck(fake("isKnownHost" to true)),
            "getTextSizeProvider" to DefaultTextSizeProvider(resources, MirrorPreferences(this)),
            "getBookmarksRepository" to PlaceholderProvider(),
            "getCommentsAccessor" to fake<app.comments.CommentsAccessor>("getCount" to 7),
        )
    }
    override fun generatedComponent(): Any = deps
}

inline fun <reified T> fake(vararg answers: Pair<String, Any?>): T = answers.toMap().let { map ->
    Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, m, _ ->
        map[m.name] ?: when (m.returnType) { Boolean::class.java -> false; Int::class.java -> 0; Float::class.java -> 0f; else -> null }
    } as T
}

/** An article's blocks each get their holder: paragraphs, a tweet, a factbox, a shared image, tags, comments and an ad slot. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ContentTestApp::class)
class ArticleContentAdapterTest {
    @Test
    fun rendersTheArticleBlocks() {
        val app = org.robolectric.RuntimeEnvironment.getApplication() as ContentTestApp
        val deps = app.deps as di.AppDependencies
        val themed = android.view.ContextThemeWrapper(app, com.mippin.android.bw.m1170.R.style.AppTheme)
        val article = ArticleUi("a1", "a1", "s", null, null, null, null, 0, 0, emptyList(), "Headline", "Lead", "news", "image",
            null, "https://example.com/a1", "o", "", "news", listOf(Tag(1, "News"), Tag(2, "Night buses")), "", true, false, false,
            null, null, null, null, null, null, null, false)
        val events = mutableListOf<ArticleDetailEvent>()
        val clicks = Relay<ArticleDetailEvent>().apply {
            subscribe(object : Observer2<ArticleDetailEvent> { override fun onComplete() = Unit; override fun onNext(value: ArticleDetailEvent) { events += value } })
        }
        val cache = ContentCache.MapContentCache()
        val owner = object : LifecycleOwner { override val lifecycle = LifecycleRegistry.createUnsafe(this) }
        val adapter = ArticleContentAdapter(themed, deps.flavorConfig, article,
            MelsadexController(fake("isEnabled" to false), ads.TeadsLimiter(), MelsadexAnalyticsTracker(fake())), clicks, cache,
            object : TweetParser { override fun parse(tweetJsonString: String?) = Tweet(id = 5, text = tweetJsonString) },
            owner.lifecycleScope, false, fake("isConnected" to true))
        adapter.replaceContents(listOf(Content(1, type = "image", imageSrc = "http://127.0.0.1:9/i.jpg", imageWidth = 3, imageHeight = 2)) +
            (2L..5L).map { Content(it, type = "paragraph", text = "<p>Paragraph $it</p>") } +
            Content(6, type = "tweet", text = "Buses are back") + Content(7, type = "factbox", title = "In numbers", text = "<p>12 routes</p>") +
            Content(8, type = "image", caption = "The depot", imageSrc = "http://127.0.0.1:9/d.jpg", imageWidth = 3, imageHeight = 2))
        val mpu = adapter.endSlotIndex
        cache.register(object : ContentCache.CacheableContent<AdContentView> {
            override val cache = CacheBuilder.newBuilder().build<Content, AdContentView>()
            override val cacheId = 3
        })
        cache.put(3, adapter.endSlotContent!!, AdContentView(TextView(app).apply { text = "An advert" }))

        val parent = RecyclerView(themed).apply { layoutManager = LinearLayoutManager(themed) }
        val views = (1 until adapter.itemCount).associateWith { position ->
            adapter.onCreateViewHolder(parent, adapter.getItemViewType(position)).also { adapter.onBindViewHolder(it, position) }.itemView
        }
        val shown = views.values.flatMap(::texts)
        listOf("Paragraph 2", "Paragraph 5", "Buses are back", "In numbers", "12 routes", "The depot", "Night buses", "View comments (7)", "An advert")
            .forEach { assertTrue("$it in $shown", it in shown) }
        assertTrue("News" !in shown) // the first tag leads the page, only the others are listed
        assertEquals(4, mpu) // the advert follows the third paragraph

        views.getValue(mpu).findViewById<View>(IdRes2.btnSubscription).performClick()
        views.values.flatMap(::all).first { it is android.widget.Button && (it as TextView).text == "Night buses" }.performClick()
        assertEquals(listOf("RemoveAdsClicked", "MoreTagsClicked"), events.map { it::class.simpleName })
    }

    private fun all(view: View): List<View> = listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: emptyList())
    private fun texts(view: View) = all(view).filter { it.visibility == View.VISIBLE }.mapNotNull { (it as? TextView)?.text?.toString()?.trim() }
}
