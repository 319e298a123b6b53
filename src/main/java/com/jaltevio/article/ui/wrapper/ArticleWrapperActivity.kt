/*
 * Turns clicks and page changes into ArticleViewEvents on a shared flow, and the view model maps
 * them to store intents. The store's states come back through render, which feeds the pager
 * adapter, and its effects come back through handleEffect. shownArticles mirrors the list last
 * given to the adapter and maps pager positions to articles. Comments open as an overlay fragment
 * on the back stack under COMMENTS, and onBackPressed pops it before anything else.
 */
package com.jaltevio.article.ui.wrapper

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.viewpager2.widget.ViewPager2
import app.article.CommentsFragment
import app.auth.model.AuthException
import app.auth.model.UserInfo
import app.config2.FlavorConfig
import app.model.Flagged
import app.network.NetworkChecker
import app.state.Outcome
import app.ui.AuthErrorPresenter
import app.views.ContentNavigator
import app.views.SignInView
import article.author.AuthorUtil
import article.author.FollowAuthorsContract
import auth.callbacks.SsoAuthApi
import com.arkivanov.essenty.lifecycle.essentyLifecycle
import com.jaltevio.article.databinding.ActivityArticleWrapperBinding
import com.jaltevio.article.ui.wrapper.ArticleWrapperContract.DisplayMode
import com.jaltevio.article.ui.wrapper.ArticleWrapperContract.Effect
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Author
import com.jaltevio.domain.model.Topic
import com.jaltevio.domain.model.auth.SsoEvent
import com.mardous.discreteseekbar.DiscreteSeekBar
import com.mippin.android.bw.m1170.R
import config2.FeatureConfig
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableSharedFlow
import prefs.UserPrefManager
import result.Result2

/**
 * The article reader: pages through a topic's articles (or shows the one article it is opened
 * with) in [ArticlePagerAdapter], with the bottom toolbar's bookmark, comments, share and text size
 * actions. The store ([ArticleWrapperViewModel]) gets [ArticleViewEvent]s and answers with effects.
 */
class ArticleWrapperActivity : ArticleWrapperActivityBase(), SsoAuthApi, FollowAuthorsContract.OnFollowedListener {

    @Inject lateinit var networkChecker: NetworkChecker
    @Inject lateinit var userPrefManager: UserPrefManager
    @Inject lateinit var flavorConfig: FlavorConfig
    /**
     * Gates the leaderboard ads in handleEffect.
     */
    @Inject lateinit var flagged: Flagged
    @Inject lateinit var featureConfig: FeatureConfig
    @Inject lateinit var navigator: ContentNavigator
    @Inject lateinit var signInView: SignInView
    @Inject lateinit var scope: CoroutineDispatcher

    private lateinit var binding: ActivityArticleWrapperBinding
    private lateinit var viewModel: ArticleWrapperViewModel
    /**
     * Created in onCreate with the topicKey the store had at that moment.
     */
    private var adapter: ArticlePagerAdapter? = null
    /**
     * tryEmit never suspends. With no collector yet, events are dropped. With a slow collector, up
     * to 16 events wait in the buffer, and once it is full tryEmit returns false and the event is
     * lost.
     */
    private val events = MutableSharedFlow<ArticleViewEvent>(extraBufferCapacity = 16)
    /**
     * Null until the first render, then compared by equality to skip adapter resets for an
     * unchanged list.
     */
    private var shownArticles: List<ArticleUi>? = null
    private var progressDialog: Dialog? = null
    /**
     * Replaced by each text-size dialog and released in onDestroy.
     */
    private var textResizeController: TextResizeController? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityArticleWrapperBinding.inflate(layoutInflater)
        setContentView(binding.root)
        viewModel = androidx.lifecycle.ViewModelProvider(this)[ArticleWrapperViewModel::class.java]
        // A snapshot: later state changes reach the activity only through render.
        val state = viewModel.store.state
        adapter = ArticlePagerAdapter(supportFragmentManager, lifecycle, state.topicKey)
        binding.articlePager.adapter = adapter
        // On each page change the store first gets the new position, then the article at that
        // position if it is the selected page.
        binding.articlePager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                send(ArticleViewEvent.SetCurrentPagerPosition(position))
                shownArticles?.getOrNull(position)?.let(::notifyArticleSelected)
            }
        })
        binding.articleDetailBottomToolbarBookmarks.setOnClickListener { send(ArticleViewEvent.BookmarkToggled) }
        binding.articleDetailBottomToolbarComments.setOnClickListener { send(ArticleViewEvent.CommentsClicked) }
        binding.articleDetailBottomToolbarShare.setOnClickListener {
            // The share title is the app name, with the type "article".
            send(ArticleViewEvent.ShareClicked(getString(R.string.app_name), SHARE_ID_TYPE))
        }
        binding.articleDetailBottomToolbarTextResize.setOnClickListener { showTextResize() }
        // Attached after every listener is set. Events sent before this point have no collector
        // and are lost.
        viewModel.attach(this, events, essentyLifecycle())
        // Comments open only on the first creation, because the back stack restores them after
        // recreation. They need the article in the starting state: a launch with only an article
        // id has none yet, so nothing opens.
        if (savedInstanceState == null && intent.getBooleanExtra(EXTRA_REDIRECT_TO_COMMENTS, false)) {
            state.article?.let(::openComments)
        }
    }

    private fun send(event: ArticleViewEvent) {
        events.tryEmit(event)
    }

    /** Shows the topic's articles (pager) or the one article (single), at the stored position. */
    fun render(state: ArticleWrapperContract.State) {
        // PAGER shows the topic's list. SINGLE shows the one articleUi, or an empty list when it
        // is null.
        val articles = if (state.displayMode == DisplayMode.PAGER) state.articles else listOfNotNull(state.articleUi)
        // A state that repeats the same list leaves the adapter and position alone, but the
        // bookmark icon below is still refreshed on every state.
        if (articles != shownArticles) {
            shownArticles = articles
            adapter?.setArticles(articles)
            adapter?.notifyDataSetChanged()
            // Applied on every list change, and only when in range: initialPosition 5 with 3
            // articles leaves the pager where it is.
            if (state.initialPosition in articles.indices) {
                binding.articlePager.setCurrentItem(state.initialPosition, false)
            }
            // Reports the article at the current page even when no page-change callback fires, for
            // example when the index stays the same.
            articles.getOrNull(binding.articlePager.currentItem)?.let(::notifyArticleSelected)
        }
        updateBookmark(state.article)
    }

    /**
     * A null article shows the unbookmarked icon.
     */
    private fun updateBookmark(article: ArticleUi?) {
        binding.articleDetailBottomToolbarBookmarks.setImageResource(
            if (article?.isBookmarked == true) R.drawable.ic_bottom_toolbar_bookmarked else R.drawable.ic_bottom_toolbar_unbookmarked
        )
    }

    fun handleEffect(effect: Effect) {
        // Effects that arrive while finishing are dropped.
        if (isFinishing) return
        when (effect) {
            is Effect.ShowLeaderboardAd -> if (flagged.isEnabled()) {
                // Any position other than "top" goes to the bottom container.
                val container = if (effect.position == "top") binding.leaderboardTop else binding.leaderboardBottom
                (effect.ad.parent as? ViewGroup)?.removeView(effect.ad)
                container.removeAllViews()
                container.addView(effect.ad)
            }
            is Effect.ShowArticleDetails -> openComments(effect.article)
            // The bookmark was added (DismissDialog) or removed (CloseScreen): the article's flag changed.
            Effect.DismissDialog, Effect.CloseScreen -> updateBookmark(viewModel.store.state.article)
            Effect.Refresh, Effect.RefreshArticle -> refreshPage()
            Effect.ClearCache -> Unit
            Effect.ShowLoading -> showProgress(true)
            Effect.HideLoading -> showProgress(false)
            Effect.RequestFocus -> binding.articlePager.requestFocus()
            is Effect.EnableBookmarks -> binding.articleDetailBottomToolbarBookmarks.visibility = visibleIf(effect.enable)
            is Effect.EnableComments -> binding.articleDetailBottomToolbarComments.visibility = visibleIf(effect.enable)
            is Effect.EnableScrim -> Unit
            is Effect.OpenExternalLink -> navigator.openExternalLink(this, Uri.parse(effect.deepLinkUrl))
            is Effect.OpenInternalLink -> startActivity(intentForArticle(this, effect.articleUi))
            is Effect.OpenLoginDialog -> signInView.showSsoPrompt(effect.origin, supportFragmentManager, this)
            is Effect.ShareArticle -> startActivity(effect.intent)
            is Effect.ShowError -> setOutcome(effect.error)
        }
    }

    private fun visibleIf(visible: Boolean) = if (visible) View.VISIBLE else View.GONE

    /**
     * Dismissing first keeps at most one progress dialog. show=false leaves none.
     */
    private fun showProgress(show: Boolean) {
        progressDialog?.dismiss()
        progressDialog = if (show) ArticleDialogs.createProgressDialog(this).also { it.show() } else null
    }

    private fun showTextResize() {
        val controller = TextResizeController().also { textResizeController = it }
        // The dialog's callbacks map to commit, release, reset to default, and release.
        val dialog = ArticleDialogs.createTextResizeDialog(
            this,
            { _, _ -> controller.commit() },
            { _, _ -> controller.release() },
            { _, _ -> controller.resetToDefault() },
            { controller.release() },
        )
        dialog.show()
        // If the dialog has no seek bar, the controller stays unattached and no saved size is
        // loaded.
        dialog.findViewById<DiscreteSeekBar>(R.id.seekbar)?.let {
            controller.attach(userPrefManager, it)
            controller.loadSavedSize()
        }
    }

    /** A failed or empty result offers a retry: the offline dialog when there is no network. */
    fun setOutcome(outcome: Outcome) {
        // Only a Resolved outcome shows a dialog. Both dialogs' retry sends RetryClicked, which
        // the view model turns into ReloadFromExtras.
        if (outcome !is Outcome.Resolved || isFinishing) return
        val retry = { _: android.content.DialogInterface, _: Int -> send(ArticleViewEvent.RetryClicked) }
        val dismiss = { _: android.content.DialogInterface, _: Int -> Unit }
        if (!networkChecker.isOnline()) {
            ArticleDialogs.createOfflineRetryDialog(this, retry, dismiss).show()
        } else {
            ArticleDialogs.createNoArticleRetryDialog(this, retry, dismiss).show()
        }
    }

    /** The page's bottom toolbar callback: shows the toolbar unless [hidden]. */
    fun toggleBottomToolbar(hidden: Boolean, currentTopic: Topic?) {
        // Visible only when not hidden and the page's topic is null or equals the reader's topic.
        // A page reporting another topic keeps the toolbar hidden.
        binding.bottomToolbar.visibility = visibleIf(!hidden && (currentTopic == null || currentTopic == currentTopic()))
    }

    /** Before the author prompt: the toolbar is hidden so it does not cover the author. */
    fun prepareAuthorSection() {
        binding.bottomToolbar.visibility = View.GONE
    }

    fun currentTopic(): Topic? = viewModel.store.state.topic

    /** A page's article is shown: the store takes it as the current one when it is the selected page. */
    fun notifyArticleSelected(articleUi: ArticleUi) {
        // Compared by id with the article at currentItem, so calls for any other page are ignored.
        if (shownArticles?.getOrNull(binding.articlePager.currentItem)?.id != articleUi.id) return
        // The view model passes these two flags on as SelectArticle's showAd and trackAd.
        val dark = (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
        send(ArticleViewEvent.ArticleSelected(articleUi, dark, flavorConfig.isPremium))
    }

    fun openAuthorsProfile(authors: List<Author>) {
        // The store hears of the authors before the dialog shows them.
        send(ArticleViewEvent.OpenAuthorsView(authors))
        AuthorUtil.showAuthors(supportFragmentManager, authors)
    }

    private fun refreshPage() {
        // Rebinds only the current page, not the whole list.
        adapter?.notifyItemChanged(binding.articlePager.currentItem)
    }

    // The authors dialogs tell the reader of a follow or unfollow: the current page is rebound, as on Refresh.
    override fun onFollowed() = refreshPage()

    override fun onUnfollowed() = refreshPage()

    /** Shows the article's comments page over the reader; back closes it. */
    fun openComments(articleUi: ArticleUi) {
        // A null url becomes an empty string. The callback is set only when the created fragment
        // is a CommentsFragment, and a failure shows the no-comments dialog.
        CommentsFragment.createFragmentForArticle(articleUi.articleId, articleUi.url.orEmpty())
            .onSuccess { fragment ->
                (fragment as? CommentsFragment)?.setCallback(object : CommentsFragment.CommentsCallback {
                    override fun onOpenUrl(url: String) = send(ArticleViewEvent.ExternalDeepLinkClicked(url, true))
                    override fun onAuthRequired() = signInView.showSsoPrompt(SsoEvent.SsoEventOrigin.Comments, supportFragmentManager, this@ArticleWrapperActivity)
                })
                // The container becomes visible before the fragment goes in. The back-stack name
                // COMMENTS is what onBackPressed pops.
                binding.commentsContainer.visibility = View.VISIBLE
                supportFragmentManager.beginTransaction()
                    .replace(R.id.commentsContainer, fragment)
                    .addToBackStack(COMMENTS)
                    .commit()
            }
            .onFailure { ArticleDialogs.createNoCommentsDialog(this) { _, _ -> }.show() }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // The inclusive pop returns true only when a COMMENTS entry was on the stack, and then
        // back is used up by closing comments.
        if (supportFragmentManager.popBackStackImmediate(COMMENTS, androidx.fragment.app.FragmentManager.POP_BACK_STACK_INCLUSIVE)) {
            binding.commentsContainer.visibility = View.GONE
            return
        }
        // BackClicked goes out before super ends the screen, and the view model maps it to
        // ClearArticles.
        send(ArticleViewEvent.BackClicked)
        @Suppress("DEPRECATION")
        super.onBackPressed()
    }

    override fun onDestroy() {
        // Dismissing here keeps the progress dialog from outliving the activity's window.
        progressDialog?.dismiss()
        textResizeController?.release()
        super.onDestroy()
    }

    /**
     * Auth failures are shown through AuthErrorPresenter on the root view.
     */
    override fun trackEvent(exception: AuthException) {
        AuthErrorPresenter.handleAuthException(exception, binding.root, this)
    }

    // The store follows the sign-in through the SSO events (the bookmark is retried after login).
    override fun signInWithSso(result: Result2<UserInfo?, Throwable>, origin: SsoEvent.SsoEventOrigin) = Unit

    /**
     * Intent extra keys. ArticleWrapperViewModel reads them through its SavedStateHandle, which
     * Hilt fills from the activity's intent extras.
     */
    companion object {
        const val EXTRA_ARTICLE_ID = "articleId"
        const val EXTRA_ARTICLE_UI = "articleUi"
        const val EXTRA_TOPIC_KEY = "topic_key"
        const val EXTRA_TOPIC_NAME = "topic_name"
        const val EXTRA_TEASER_POSITION = "teaser_position"
        const val EXTRA_DIGEST_INDEX = "article_news_digest_index"
        const val EXTRA_REDIRECT_TO_COMMENTS = "redirectToComments"
        private const val COMMENTS = "comments"
        private const val SHARE_ID_TYPE = "article"

        /**
         * Opens the article without the comments redirect, as OpenInternalLink does.
         */
        private fun intentForArticle(context: Context, articleUi: ArticleUi): Intent =
            Intent(context, ArticleWrapperActivity::class.java).putExtra(EXTRA_ARTICLE_UI, articleUi)

        /** The article the id names, loaded by the reader (from the database or the news server). */
        fun intentForArticleId(context: Context, articleId: String): Intent =
            Intent(context, ArticleWrapperActivity::class.java).putExtra(EXTRA_ARTICLE_ID, articleId)

        /** The article, opened at its comments. */
        fun intentForArticleUi(context: Context, articleUi: ArticleUi): Intent =
            intentForArticle(context, articleUi).putExtra(EXTRA_REDIRECT_TO_COMMENTS, true)

        /** A shared link's article, replacing the screen that received the link. */
        fun redirectIntent(context: Context, articleId: String): Intent =
            intentForArticleId(context, articleId).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
    }
}
