/*
 * Renders the discover list as four row kinds chosen by the item's class. It reports topic switch
 * changes through the constructor callback and publishes the followed-count row's click flows.
 * getItemViewType, onCreateViewHolder and onBindViewHolder must agree on which holder goes with
 * which kind, because binding casts the holder from the item type. Diff matches topics by key, so
 * a follow change updates the row in place.
 */
package com.jaltevio.discover.ui.discover

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.discover.holder.FollowedCountViewHolder
import app.discover.holder.GroupNameViewHolder
import app.discover.holder.PlaceholderViewHolder
import app.discover.res.DiscoverIds
import app.discover.res.DiscoverLayouts
import discover.data.DigestItem
import discover.data.FollowedCountEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.merge

/** The discover list: followed counts, group names, topics with their follow switch, dividers. */
internal class DiscoverAdapter(
    private val onTopicToggled: (DigestItem.TopicEntry) -> Unit,
) : ListAdapter<DigestItem, RecyclerView.ViewHolder>(Diff) {

    /**
     * Replay is zero, so a collector only gets rows bound after it subscribes. Up to four flows
     * can wait for a slow collector; after that tryEmit returns false and the flow is dropped.
     */
    private val countClicks = MutableSharedFlow<Flow<FollowedCountEvent>>(extraBufferCapacity = 4)

    /** Taps on the followed authors and tags counts, from the count row last bound. */
    val followedCountClicks: Flow<Flow<FollowedCountEvent>> get() = countClicks

    override fun getItemViewType(position: Int) = when (getItem(position)) {
        is DigestItem.Summary -> COUNT
        is DigestItem.Group -> GROUP
        is DigestItem.TopicEntry -> TOPIC
        DigestItem.Divider -> DIVIDER
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflate = { layout: Int -> LayoutInflater.from(parent.context).inflate(layout, parent, false) }
        // DIVIDER, and any other type, falls to the footer layout with a placeholder holder.
        return when (viewType) {
            COUNT -> FollowedCountViewHolder(inflate(DiscoverLayouts.discover_followed_count_item))
            GROUP -> GroupNameViewHolder(inflate(DiscoverLayouts.discover_group_item))
            TOPIC -> TopicViewHolder(inflate(DiscoverLayouts.discover_topic_item))
            else -> PlaceholderViewHolder(inflate(DiscoverLayouts.discover_footer_item))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val item = getItem(position)) {
            is DigestItem.Summary -> (holder as FollowedCountViewHolder).let {
                it.bind(item)
                // Each bind publishes a fresh merge of that holder's author and tag clicks.
                countClicks.tryEmit(merge(it.getAuthorsClicks(), it.getTagsClicks()))
            }
            is DigestItem.Group -> (holder as GroupNameViewHolder).bind(item)
            is DigestItem.TopicEntry -> (holder as TopicViewHolder).bind(item, onTopicToggled)
            DigestItem.Divider -> Unit
        }
    }

    private class TopicViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val name = view.findViewById<TextView>(DiscoverIds.discover_topic_name)
        private val toggle = view.findViewById<CompoundButton>(DiscoverIds.discover_topic_toggle)

        fun bind(item: DigestItem.TopicEntry, onToggled: (DigestItem.TopicEntry) -> Unit) {
            name.text = item.name
            // The old listener is removed first so that setting isChecked for a recycled row does
            // not report the previous item.
            toggle.setOnCheckedChangeListener(null)
            toggle.isChecked = item.selected
            toggle.setOnCheckedChangeListener { _, checked -> onToggled(item.copy(selected = checked)) }
            // Tapping the row toggles the switch, which reports the change through the listener.
            itemView.setOnClickListener { toggle.toggle() }
        }
    }

    private object Diff : DiffUtil.ItemCallback<DigestItem>() {
        /**
         * Topics with the same key count as the same item, so a changed selected flag is a content
         * change; any other item is the same only when equal.
         */
        override fun areItemsTheSame(oldItem: DigestItem, newItem: DigestItem) = when {
            oldItem is DigestItem.TopicEntry && newItem is DigestItem.TopicEntry -> oldItem.key == newItem.key
            else -> oldItem == newItem
        }

        override fun areContentsTheSame(oldItem: DigestItem, newItem: DigestItem) = oldItem == newItem
    }

    private companion object {
        const val COUNT = 0
        const val GROUP = 1
        const val TOPIC = 2
        const val DIVIDER = 3
    }
}
