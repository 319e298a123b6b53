package app.topic.page

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.scroll.ScrollTracker

/** Tracks the furthest part of a topic page's list the reader has seen, in percent of its items. */
class TopicScrollTracker(private val list: RecyclerView) : ScrollTracker() {
    private var furthest = 0

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val layoutManager = list.layoutManager as? LinearLayoutManager ?: return
        val count = layoutManager.itemCount
        if (count == 0) return
        val seen = (layoutManager.findLastVisibleItemPosition() + 1) * 100 / count
        if (seen > furthest) furthest = seen
    }

    override fun scrolledPosition(): Int = furthest
}
