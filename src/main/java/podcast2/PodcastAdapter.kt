/*
 * Shows podcast models in a RecyclerView, either as cards or as bottom spacing, and turns card
 * clicks and media-button clicks into events on two flows. setPodcasts replaces the backing list.
 * Binding a card first cancels the collectors left over from that view's previous bind. It then
 * launches new collectors in the owner's lifecycle scope, which forward clicks only while the
 * owner is resumed. The clicks go into unbounded channels that are read through clicks and
 * mediaClicks. Jobs are kept per item view, so a recycled view stops sending events for its old
 * item.
 */
package podcast2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.RecyclerView
import app.config2.FlavorConfig
import app.ids.LayoutResources
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import podcast.PodcastItemEvent
import podcast.model.PodcastModel

/**
 * Adapter for displaying podcast items and spacing
 */
class PodcastAdapter(private val lifecycleOwner: LifecycleOwner, private val flavorConfig: FlavorConfig) : RecyclerView.Adapter<PodcastViewHolder>() {
    private var podcasts: List<PodcastModel> = emptyList()
    /**
     * Unlimited capacity lets trySend succeed whenever the channel is open, so a click is not lost
     * before anyone collects. receiveAsFlow gives each event to one collector, so two collectors
     * of clicks split the events instead of both seeing them.
     */
    private val clickEvents = Channel<PodcastItemEvent>(Channel.UNLIMITED)
    val clicks: Flow<PodcastItemEvent> = clickEvents.receiveAsFlow()

    /**
     * Keys are item views, not positions, because a holder's view is reused across positions. An
     * entry is removed and its jobs cancelled on each rebind of that view.
     */
    private val holderJobs = mutableMapOf<View, MutableList<Job>>()

    private val mediaEvents = Channel<PodcastItemEvent>(Channel.UNLIMITED)
    val mediaClicks: Flow<PodcastItemEvent> = mediaEvents.receiveAsFlow()

    override fun onBindViewHolder(holder: PodcastViewHolder, position: Int) {
        // Spacing holders carry no data and no clicks, so only card holders are bound.
        if(holder is PodcastCardHolder) {
            val item = podcasts[position]
            holder.bind(item)
            // Must run before the new collectors are launched. Otherwise the jobs from the
            // previous bind keep running and send events for the old item alongside the new one.
            holderJobs.remove(holder.itemView)?.forEach { it.cancel() }
            val targetView = holder.clicksFor(item)
            collectAdapterClick(targetView, clickEvents, holder.itemView, item as PodcastModel.PodcastItem)

            val mediaClickEvent = holder.mediaClicksFor(item)
            collectAdapterClick(mediaClickEvent, mediaEvents, holder.itemView, item as PodcastModel.PodcastItem)
        }
    }

    /**
     * The numbers must match the cases in onCreateViewHolder, which throws for any other value.
     */
    override fun getItemViewType(position: Int): Int {
        return when (podcasts[position]) {
            is PodcastModel.PodcastItem -> 1 // Item view
            is PodcastModel.Spacing -> 2 // Spacing view
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PodcastViewHolder {
        return when (viewType) {
            1 -> {
                val card = PodcastCardView(parent.context, null, flavorConfig.logoRes)
                PodcastCardHolder(card)
            }
            2 -> {
                createSpacingViewHolder(parent)
            }
            else -> throw IllegalArgumentException("Unknown viewType: $viewType")
        }
    }

    override fun getItemCount(): Int = podcasts.size

    fun setPodcasts(podcastsList: List<PodcastModel>) {
        podcasts = podcastsList
    }

    /**
     * attachToRoot is false because the RecyclerView attaches the holder's view itself.
     */
    private fun createSpacingViewHolder(parent: ViewGroup): PodcastSpacingViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(LayoutResources.podcast_bottom_spacing_item, parent, false)
        return PodcastSpacingViewHolder(view)
    }

    // While resumed, forwards each event of the flow to the channel as a teaser event for the item
    private fun collectAdapterClick(targetClicks: Flow<PodcastItemEvent>, isChannel: Channel<PodcastItemEvent>, holderView: View, item: PodcastModel.PodcastItem) {
        val job = lifecycleOwner.lifecycleScope.launch {
            // Collection stops when the owner drops below RESUMED and starts again on resume. The
            // launched job lasts until the holder is rebound or the owner's lifecycle scope ends.
            lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                targetClicks.collect {
                    // The emitted value is ignored. Each event carries the view and item captured
                    // at bind time, and media clicks are also wrapped as Teaser, so consumers tell
                    // the two apart only by which flow they read.
                    isChannel.trySend(PodcastItemEvent.Teaser(holderView, item))
                }
            }
        }
        // The list is created on a view's first bind and holds both its card job and its media
        // job, so one cancel stops both.
        holderJobs.getOrPut(holderView) { mutableListOf() }.add(job)
    }

    companion object
}
