/*
 * Renders a diffed list in three view types: an HTML summary, article teasers built by the teaser
 * view factory, and a footer. Taps go into unbounded channels exposed as flows, and every bind
 * also sends a placeholder event for the bound view. Bookmark and tag clicks are collected per
 * holder in the lifecycle owner's scope.
 */
package teaseradapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.article.row.ListRow
import app.article.ui.ArticleModelMapper
import app.teaser.SimpleViewItem
import app.teaser.TeaserEventBase
import app.text.bullets.HtmlFormatter
import app.welverix.res.WelveRixIds
import app.welverix.res.WelveRixLayouts
import digest.teaser.TeaserViewFactory
import digest.teaser.WelveRixTeaserView
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.receiveAsFlow

/**
 * The news digest list: the summary, the numbered article teasers and the footer. Taps come out on
 * the flows as [TeaserEventBase]s carrying the tapped row's position. Bookmarking needs a signed-in
 * user, so the bookmark button shows only then.
 */
class WelveRixTeaserAdapter(
    private val config: WelveRixTeaserConfig,
    private val lifecycleOwner: LifecycleOwner,
    private val isPremium: Boolean,
) : ListAdapter<ListRow, RecyclerView.ViewHolder>(Diff) {

    /**
     * Unlimited capacity means trySend never suspends or drops an event while nobody collects,
     * since these channels are never closed.
     */
    private val popularTags = Channel<TeaserEventBase>(Channel.UNLIMITED)
    private val welveRix = Channel<TeaserEventBase>(Channel.UNLIMITED)
    private val saveClicks = Channel<TeaserEventBase>(Channel.UNLIMITED)
    private val adClicks = Channel<TeaserEventBase>(Channel.UNLIMITED)
    private val placeholder = Channel<TeaserEventBase>(Channel.UNLIMITED)

    /**
     * receiveAsFlow hands each event to one collector only, so two collectors of the same flow
     * split the events between them.
     */
    val popularTagsFlow: Flow<TeaserEventBase> = popularTags.receiveAsFlow()
    val welveRixFlow: Flow<TeaserEventBase> = welveRix.receiveAsFlow()
    val saveClicksFlow: Flow<TeaserEventBase> = saveClicks.receiveAsFlow()
    val adClicksFlow: Flow<TeaserEventBase> = adClicks.receiveAsFlow()
    val placeholderFlow: Flow<TeaserEventBase> = placeholder.receiveAsFlow()

    fun getTeaserItem(position: Int): ListRow = getItem(position)

    /**
     * The when has no else branch, so a new ListRow subtype will not compile here until it is
     * given a view type.
     */
    override fun getItemViewType(position: Int) = when (getItem(position)) {
        is ListRow.Summary -> SUMMARY
        is ListRow.Article -> ARTICLE
        is ListRow.Footer -> FOOTER
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view: View = when (viewType) {
            // Article views are built in code, so they get full-width layout params here. Inflated
            // layouts take theirs from the parent.
            ARTICLE -> TeaserViewFactory.create(parent.context, config.toolbarLogoDrawable, config.isTapTagEnabled)
                .apply { layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT) }
            SUMMARY -> inflater.inflate(WelveRixLayouts.view_news_digest_summary, parent, false)
            else -> inflater.inflate(WelveRixLayouts.view_news_digest_footer, parent, false)
        }
        return Holder(view)
    }

    private class Holder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The click collection started by the last article bind. It is cancelled before the next
         * bind so a recycled view never reports a click twice.
         */
        var clicks: Job? = null
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The safe call skips a summary layout that lacks the text view, and a null text becomes
        // an empty string.
        when (val row = getItem(position)) {
            is ListRow.Summary -> holder.itemView.findViewById<TextView>(WelveRixIds.tvSummaryText)?.text = HtmlFormatter.format(row.text.orEmpty(), 0, 0)
            is ListRow.Footer -> Unit
            is ListRow.Article -> bindArticle(holder as Holder, row)
        }
        // Sent on every bind, whatever the row kind, with the position at bind time.
        placeholder.trySend(SimpleViewItem.Teaser(holder.itemView, position))
    }

    private fun bindArticle(holder: Holder, row: ListRow.Article) {
        val view = holder.itemView as WelveRixTeaserView
        val settings = config.teaserLayoutSettings
        // A new mapper is built on each bind, so a change in sign-in state shows on the next bind.
        // Bookmarks are on for premium or signed-in users.
        val mapper = ArticleModelMapper.DefaultArticleModelMapper(
            viewType = 0,
            commentingEnabled = settings.isTapTagEnabled,
            bookmarksEnabled = isPremium || config.authService.isLoggedIn(),
            teaserDateFormatter = settings.tagClickHandler,
            imageRatioResolver = config.imageCropResolver,
        )
        view.render(mapper.map(row.articleUi, row.shouldRenderLogo, row.isSelectionModeEnabled))
        view.setCount(row.index)
        view.setSummary(if (row.paragraphs.isEmpty()) 0 else 1, row.paragraphs)
        // The position is read at tap time, so it follows moves made since the bind. It is
        // NO_POSITION (-1) once the row is gone.
        view.setOnClickListener { welveRix.trySend(SimpleViewItem.Teaser(view, holder.bindingAdapterPosition)) }
        holder.clicks?.cancel()
        // Child launches collect both click streams under one Job, so a single cancel stops both.
        // The whole scope ends with the lifecycle owner.
        holder.clicks = lifecycleOwner.lifecycleScope.launch {
            launch { view.bookmarkClicks.collect { saveClicks.trySend(SimpleViewItem.Bookmark(view, holder.bindingAdapterPosition)) } }
            launch { view.tagClicks.collect { popularTags.trySend(SimpleViewItem.Tag(view, holder.bindingAdapterPosition)) } }
        }
    }

    private object Diff : DiffUtil.ItemCallback<ListRow>() {
        /**
         * Articles match by article id. A summary or footer matches any row of its own class, so a
         * changed summary is rebound in place rather than replaced.
         */
        override fun areItemsTheSame(oldItem: ListRow, newItem: ListRow) =
            oldItem is ListRow.Article && newItem is ListRow.Article && oldItem.articleUi.id == newItem.articleUi.id ||
                oldItem.javaClass == newItem.javaClass && oldItem !is ListRow.Article

        /**
         * Change detection depends on the row types' equals.
         */
        override fun areContentsTheSame(oldItem: ListRow, newItem: ListRow) = oldItem == newItem
    }

    private companion object {
        const val SUMMARY = 0
        const val ARTICLE = 1
        const val FOOTER = 2
    }
}
