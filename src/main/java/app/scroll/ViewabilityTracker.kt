package app.scroll

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** Follows how far down the list has been seen: [getPosition] is the largest share seen, in percent. */
class ViewabilityTracker(recyclerView: RecyclerView) : RecyclerView.OnScrollListener() {
    private var maxPercent = 0

    init {
        recyclerView.post { update(recyclerView) }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) = update(recyclerView)

    private fun update(recyclerView: RecyclerView) {
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        val count = layoutManager.itemCount
        val last = layoutManager.findLastVisibleItemPosition()
        if (count <= 0 || last < 0) return
        maxPercent = maxOf(maxPercent, (last + 1) * 100 / count)
    }

    fun getPosition(): Int = maxPercent
}
