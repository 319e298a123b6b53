package app.common.scroll

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** Follows how far a list has been scrolled; [scrolledPosition] is the furthest share of it seen, in percent. */
abstract class ScrollTracker : RecyclerView.OnScrollListener() {
    abstract fun scrolledPosition(): Int

    /** A screen whose list a tracker follows. */
    interface Source {
        fun getLayoutManager(): LinearLayoutManager
    }
}
