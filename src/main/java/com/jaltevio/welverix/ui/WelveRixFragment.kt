/*
 * Shows a staggered grid of article teasers under a collapsing toolbar and turns the user's taps
 * into WelveRixEvent values for whoever subscribes. The view model pushes State objects into
 * render() and SideEffect objects into handleSideEffect(). Both of those read
 * teaserListAdapterNews, so onViewCreated builds the adapter before it attaches the view model.
 * Click flows from the adapter run in the view lifecycle scope and are dropped unless the fragment
 * is visible and its activity is not finishing. Forwarded taps go out through the shared
 * eventSubject relay.
 */
package com.jaltevio.welverix.ui

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.auth4.AuthService
import viewbinding.viewBinding
import com.arkivanov.essenty.lifecycle.essentyLifecycle
import com.google.android.material.appbar.AppBarLayout
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.welverix.R
import com.jaltevio.welverix.databinding.FragmentWelverixBinding
import com.jaltevio.sharedui.utils.SnackbarUtils
import commonui.R as CommonUiR
import dagger.hilt.android.AndroidEntryPoint
import digestres.R as DigestResR
import digeststore.WelveRixStore.SideEffect
import digeststore.WelveRixStore.State
import app.config2.FlavorConfig
import app.dateformat.DateFormatter
import fragmenthooks.installFragmentHooks
import app.crop.ImageCropResolver
import java.util.Calendar
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import mvi.Consumer
import mvi.Observable
import app.observer.Disposable
import app.observer.Observer2
import relay.ClickRelay
import relay.create
import config2.FeatureConfig
import app.views.ArticleActionHandler
import app.article.row.ListRow
import teaseradapter.WelveRixTeaserAdapter
import teaseradapter.WelveRixTeaserConfig
import app.teaser.TeaserEventBase
import app.teaser.adapter.TeaserLayoutSettings
import app.ui.BaseFragment

@AndroidEntryPoint
class WelveRixFragment :
    BaseFragment(R.layout.fragment_welverix),
    Consumer<State>,
    Observable<WelveRixEvent> {

    @Inject
    lateinit var ssoRepository: AuthService

    @Inject
    lateinit var flavorConfig: FlavorConfig

    @Inject
    lateinit var timeFormatter: DateFormatter

    @Inject
    lateinit var remoteConfig: FeatureConfig

    @Inject
    lateinit var imageRatioResolver: ImageCropResolver

    @Inject lateinit var navigation: ArticleActionHandler

    private val viewModel by viewModels<WelveRixViewModel>()
    /**
     * Read from resources on first use and then kept for the life of the fragment instance, so the
     * grid, fullSpanCount and the adapter all see the same value.
     */
    private val spanCount: Int by lazy { resources.getInteger(DigestResR.integer.news_digest_span_count) }
    /**
     * Assigned only in setupTeasersList(); reading it before onViewCreated has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var teaserListAdapterNews: WelveRixTeaserAdapter
    /**
     * Holds the config last built by setupTeasersList(); it stays null until the view is first
     * created.
     */
    private var teaserListConfig: WelveRixTeaserConfig? = null

    private val binding by viewBinding(FragmentWelverixBinding::bind)

    init {
        installFragmentHooks(this)
    }

    /**
     * Every event from emitEvent reaches the observers subscribed through subscribe().
     */
    private val eventSubject: ClickRelay<WelveRixEvent> = create()

    /**
     * Recomputed from the current clock on every read, so the toolbar title reflects the hour when
     * setupActionBar runs.
     */
    private val greeting: String
        get() {
            val hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
            // when takes the first range that matches, so hour 11 gives the morning greeting and
            // hour 17 the afternoon one.
            val greetingId =
                when (hour) {
                    in 0..11 -> R.string.morning_greeting
                    in 11..17 -> R.string.afternoon_greeting
                    in 17..23 -> R.string.evening_greeting
                    else -> R.string.default_greeting
                }
            return getString(greetingId)
        }

    /**
     * Throws IllegalArgumentException when the row at that position is not a ListRow.Article, for
     * example an advert or placeholder row.
     */
    private fun articleIdAt(position: Int): Int {
        val article = teaserListAdapterNews.getTeaserItem(position) as? ListRow.Article
        return article?.index ?: throw IllegalArgumentException(
            "Position $position is not an article"
        )
    }

    /**
     * Same lookup and failure rule as articleIdAt(), but it returns the article's ArticleUi
     * instead of its index.
     */
    private fun findArticle(position: Int): ArticleUi {
        val article =
            teaserListAdapterNews.getTeaserItem(position) as? ListRow.Article ?: throw IllegalArgumentException(
                "Position $position is not an article"
            )
        return article.articleUi
    }

    @SuppressLint("UnsafeRepeatOnLifecycleDetector")
    private fun setupTeasersList() {
        // A fresh layout manager is set each time the view is created, with spanCount columns
        // scrolling vertically.
        binding.teasersList.layoutManager = StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL)

        // Members declared with = are computed once, when this object is built; members with get()
        // are evaluated again on every access and so pick up later config values.
        val listener =
            object : TeaserLayoutSettings {
                // A getter, so both flags are read again on every access. The flavour's commenting
                // switch (R.bool.commenting_enabled) is the one FlavorConfig serves as
                // isCrashlyticsEnabled.
                override val isTapTagEnabled: Boolean
                    get() =
                        flavorConfig.isCrashlyticsEnabled &&
                            remoteConfig.getBoolean("enable_teaser_comments")

                override val tagClickHandler: (Long) -> String
                    get() = { timeFormatter.format(it) }

                override val isTablet: Boolean = resources.getBoolean(CommonUiR.bool.is_tablet)

                override val largeSpanCount: Int = 0

                override val smallSpanCount: Int = 0

                // The teaser list turns this into bookmarksEnabled: the flavour's bookmarks switch
                // (R.bool.bookmarks_enabled), which FlavorConfig serves as isDebug.
                override val isCompactLayout: Boolean
                    get() = flavorConfig.isDebug

                override val fullSpanCount: Int
                    get() = spanCount

                // The lambda reads the orientation each time it is invoked, so after a rotation it
                // returns the new answer without rebuilding the adapter.
                override val shouldShowAdvert: () -> Boolean
                    get() = {
                        resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
                    }

                override val tabletSpanCount: Int
                    get() = flavorConfig.teaserListConfig.spanCount
                }

        // The !! on the logo drawable makes setup fail with an exception if flavorConfig.logoRes
        // cannot be loaded.
        val config =
            WelveRixTeaserConfig(
                teaserLayoutSettings = listener,
                imageCropResolver = imageRatioResolver,
                toolbarLogoDrawable = AppCompatResources.getDrawable(requireContext(), flavorConfig.logoRes)!!,
                isTapTagEnabled = remoteConfig.getBoolean("enable_tap_tag_teasers"),
                authService = ssoRepository
            ).also {
                this.teaserListConfig = it
            }
        // The adapter is tied to viewLifecycleOwner, and the collectors below run in its
        // lifecycleScope, so they are cancelled when the view is destroyed.
        teaserListAdapterNews = WelveRixTeaserAdapter(config, viewLifecycleOwner, flavorConfig.isPremium)
        binding.teasersList.adapter = teaserListAdapterNews

        teaserListAdapterNews.popularTagsFlow
            .onEach { if (isActive(it)) emitEvent(WelveRixEvent.PopularTagClicked(it.position)) }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        teaserListAdapterNews.welveRixFlow
            .onEach {
                if (isActive(it)) emitEvent(WelveRixEvent.WelveRixClicked(it.position))
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        teaserListAdapterNews.saveClicksFlow
            .onEach { if (isActive(it)) emitEvent(WelveRixEvent.SaveClicked(it.position)) }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        // Unlike the other flows, this resolves the row to an ArticleUi immediately, so an ad
        // click on a non-article row throws inside the collector.
        teaserListAdapterNews.adClicksFlow
            .onEach { if (isActive(it)) emitEvent(WelveRixEvent.AdClicked(findArticle(it.position))) }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        teaserListAdapterNews.placeholderFlow
            .onEach { if (isActive(it)) emitEvent(WelveRixEvent.Shown) }
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }

    /** Tints the navigation icon dark once the toolbar is close to fully collapsed, white otherwise. */
    private fun updateToolbarIconColor(layout: AppBarLayout?, verticalOffset: Int) {
        // Example: with a toolbar 400 px tall and a minimum height of 100 px, the icon turns dark
        // once the offset drops below -200, which is less than twice the minimum height remaining.
        if (binding.header.collapsingToolbar.height + verticalOffset <
            (2 * ViewCompat.getMinimumHeight(binding.header.collapsingToolbar))
        ) {
            binding.header
                .toolbar
                .navigationIcon!!
                .setColorFilter(
                    ContextCompat.getColor(requireActivity(), CommonUiR.color.colorOnBackground),
                    PorterDuff.Mode.SRC_IN
                )
        } else {
            binding.header
                .toolbar
                .navigationIcon!!
                .setColorFilter(
                    ContextCompat.getColor(requireActivity(), android.R.color.white),
                    PorterDuff.Mode.SRC_IN
                )
        }
    }

    /**
     * The host must be WelveRixActivity; any other activity makes these casts throw.
     */
    private fun setupActionBar() {
        (activity as WelveRixActivity).setSupportActionBar(binding.header.toolbar)
        (activity as WelveRixActivity).supportActionBar!!
            .setDisplayHomeAsUpEnabled(true)
        (activity as WelveRixActivity).supportActionBar!!
            .title = greeting
        binding.header.collapsingToolbar.setExpandedTitleColor(
            ContextCompat.getColor(requireActivity(), android.R.color.white)
        )
        // The offset listener is registered last, after home-as-up is enabled; that gives the
        // toolbar the navigation icon the listener dereferences with !!.
        setupAppBarListener()
    }

    private fun showArticles(articles: List<ListRow>) {
        showTeasers()
        submitTeasers(articles)
    }

    private fun showBookmarkSnackbar(bookmarked: Boolean) {
        // Skips the message while the activity is finishing. The cast below requires the host
        // activity to implement SnackBarContainer.
        if (requireActivity().isFinishing) return
        val messageId =
            if (bookmarked) {
                R.string.teaser_list_bookmarked
            } else {
                R.string.teaser_list_unbookmarked
            }
        (activity as SnackbarUtils.SnackBarContainer).showMessage(getString(messageId))
    }

    private fun showEmpty() {
        hideTeasers()
        submitTeasers(emptyList())
    }

    /**
     * Each State branch sets both the error view and the list, except Idle, which leaves the
     * current screen untouched.
     */
    override fun render(model: State) {
        when (model) {
            State.Empty -> showEmpty()
            is State.Loading -> binding.errorView.setState(1)
            State.Idle -> {
            }
            is State.Loaded -> {
                binding.errorView.setState(-1)
                showArticles(model.articles)
            }
        }
    }

    /**
     * Positions are resolved against the adapter's current list, so a position from an older list
     * could point to a different or non-article row and throw.
     */
    fun handleSideEffect(sideEffect: SideEffect) {
        when (sideEffect) {
            is SideEffect.OpenArticle -> {
                val article = findArticle(sideEffect.position)
                val articleId = articleIdAt(sideEffect.position)
                navigation.openArticleAt(
                    requireActivity(),
                    article,
                    articleId
                )
            }
            is SideEffect.OpenPage -> {
                val article = findArticle(sideEffect.position)
                val articleId = articleIdAt(sideEffect.position)
                // A null article url is passed on as an empty string.
                navigation.openPage(
                    requireActivity(),
                    article.url.orEmpty(),
                    articleId
                )
            }
            is SideEffect.OpenComments -> {
                // Uses the ids carried by the side effect directly, without looking anything up in
                // the adapter.
                navigation.openComments(requireActivity(), sideEffect.articleId, sideEffect.position)
            }

            is SideEffect.BookmarkChanged -> showBookmarkSnackbar(sideEffect.bookmarked)
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        // The adapter must exist before attachView, because a render or side effect arriving
        // during attachment reads teaserListAdapterNews.
        setupTeasersList()
        viewModel.attachView(this, viewLifecycleOwner.essentyLifecycle())
        setupActionBar()
        binding.errorView.setOnTryAgainListener(
            object : WelveRixErrorView.TryAgainListener {
                override fun onTryAgain() {
                    emitEvent(WelveRixEvent.TryAgain)
                }
            }
        )
    }

    /**
     * Decides from the fragment's visibility and activity state alone; the event's contents play
     * no part.
     */
    private fun isActive(event: TeaserEventBase): Boolean = isVisible &&
    activity?.isFinishing == false

    fun emitEvent(event: WelveRixEvent) {
        eventSubject.onNext(event)
    }

    /**
     * Each observer receives the events emitted after it subscribes, until the returned Disposable
     * is disposed.
     */
    override fun subscribe(observer: Observer2<WelveRixEvent>): Disposable = eventSubject.subscribe(observer)

    private fun showTeasers() {
        binding.teasersList.visibility = View.VISIBLE
    }

    private fun hideTeasers() {
        binding.teasersList.visibility = View.GONE
    }

    /**
     * Hands the rows to the adapter; an empty list clears the grid, as showEmpty() does.
     */
    private fun submitTeasers(articles: List<ListRow>) {
        teaserListAdapterNews.submitList(articles)
    }

    private fun setupAppBarListener() {
        // The listener is added each time setupActionBar runs and fires on every scroll of the app
        // bar.
        binding.header.appBarLayout.addOnOffsetChangedListener(
            AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
                updateToolbarIconColor(appBarLayout, verticalOffset)
            }
        )
    }

    companion object
}
