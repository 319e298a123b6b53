/*
 * Shows the items of a subclass's list view model in a list, with an empty-state container when
 * there are none. onViewCreated sends row and switch clicks to the view model as ListEvents,
 * collects its state into the adapter for the view's lifetime, then asks it to load.
 */
package app.discoverui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.discover.ArticleItemViewHolder
import app.discover.res.DiscoverIds
import app.discover.res.DiscoverLayouts
import app.list.event.BaseListViewModel
import app.list.event.ListEvent
import discover.data.ListItem
import kotlinx.coroutines.launch

/**
 * A followed-content screen (followed tags or authors): the followed items, each with a switch that
 * unfollows or follows it again, and a message when there are none.
 */
abstract class DiscoverBaseFragment : Fragment(DiscoverLayouts.fragment_followed_item) {

    protected abstract val listViewModel: BaseListViewModel

    /** Shown when nothing is followed. */
    protected abstract val emptyText: Int

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val adapter = FollowedAdapter { listViewModel.onEvent(it) }
        view.findViewById<RecyclerView>(DiscoverIds.rvFollowedContent).apply {
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
        }
        val empty = view.findViewById<View>(DiscoverIds.clEmptyContentContainer)
        // emptyText is used as a string resource id, so it must name a string resource.
        view.findViewById<TextView>(DiscoverIds.tvTitle).setText(emptyText)
        // The collection is tied to the view's lifecycle, so it stops when the view is destroyed
        // and never touches these views afterwards.
        viewLifecycleOwner.lifecycleScope.launch {
            listViewModel.state.collect {
                adapter.update(it)
                empty.visibility = if (it.items.isEmpty()) View.VISIBLE else View.GONE
            }
        }
        listViewModel.load()
    }

    private class FollowedAdapter(private val onEvent: (ListEvent) -> Unit) : RecyclerView.Adapter<ArticleItemViewHolder>() {
        private var state = BaseListViewModel.ListState()

        fun update(newState: BaseListViewModel.ListState) {
            state = newState
            // Every row is rebound on each new state, because the old and new items are not
            // compared.
            notifyDataSetChanged()
        }

        override fun getItemCount() = state.items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ArticleItemViewHolder(
            LayoutInflater.from(parent.context).inflate(DiscoverLayouts.followed_tag_item, parent, false)
        )

        override fun onBindViewHolder(holder: ArticleItemViewHolder, position: Int) {
            val item: ListItem = state.items[position]
            holder.bind(item, state.isInEditMode)
            // state.items is read when the switch is clicked, so the event carries the adapter's
            // list at that moment, while item stays the one bound to this row.
            holder.itemView.findViewById<CompoundButton>(DiscoverIds.followed_item_toggle)
                .setOnClickListener { onEvent(ListEvent.ToggleItem(state.items, item)) }
            holder.itemView.setOnClickListener { onEvent(ListEvent.ItemClicked(state.items, item)) }
        }
    }
}
