package app.teaser.presenter

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.teaser.TeaserEventBase
import app.teaser.TeaserItem
import app.teaser.adapter.TeaserListAdapter
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/**
 * Shows the articles of a feed teaser (the popular tag) in a nested list with its own adapter.
 */
class TeaserPresenter(
    private val context: Context,
    private val adapter: TeaserListAdapter,
    private val spanCount: Int,
    private val maxSpanCount: Int,
) {
    private var owner: LifecycleOwner? = null
    private val storyEvents = MutableSharedFlow<TeaserEventBase>(extraBufferCapacity = 16)

    /** The nested list's article events (open, bookmark, comments). */
    val storyClicks: Flow<TeaserEventBase> get() = storyEvents

    /** The nested list's tag taps. */
    val topicClicks: Flow<TeaserEventBase> get() = adapter.getTopicClicksFlow()

    fun attach(recyclerView: RecyclerView) {
        val layoutManager = GridLayoutManager(context, spanCount.coerceIn(1, maxSpanCount.coerceAtLeast(1)))
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int) =
                adapter.getItemSpanSize(adapter.getTeaserItem(position)).coerceIn(1, layoutManager.spanCount)
        }
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
    }

    /** The nested story stream can be collected once, so it is relayed from the first owner on. */
    fun attachLifecycleOwner(lifecycleOwner: LifecycleOwner) {
        if (owner != null) return
        owner = lifecycleOwner
        adapter.lifecycleOwner = lifecycleOwner
        lifecycleOwner.lifecycleScope.launch {
            adapter.getStoryClicksFlow().collect { storyEvents.emit(it) }
        }
    }

    /** Lists the feed's articles in the given teaser style (a TeaserStyle ordinal). */
    fun present(feed: TeaserItem.ArticleFeed, style: Int) {
        adapter.submitList(feed.articles.map { TeaserItem.ArticleTeaser(it, false, style) })
    }

    fun articleAt(position: Int) = (adapter.getTeaserItem(position) as TeaserItem.ArticleTeaser).article
}
