/*
 * Adapts a list of teaser items for a RecyclerView. It picks a view holder for each item by its
 * style and passes most layout choices to teaserAdapterDelegate. When a holder is bound, the
 * adapter hands presenter holders the lifecycle owner, binds the item, then starts collectors that
 * copy the holder's click flows into per-event channels; consumers read those channels through the
 * get...Flow methods. Collectors are kept in clickJobs, one per holder and target channel, and run
 * only while the owner is RESUMED. It also converts between positions that count only article
 * teasers and positions in the full list.
 */
package app.teaser.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.ListAdapter
import app.resources.R as ResourcesR
import app.subscription.SubscriptionFeature
import app.teaser.FeatureViewItem
import app.teaser.R
import app.teaser.TeaserItem as TeaserArticleItem
import app.teaser.TeaserItem
import app.teaser.presenter.TeaserPresenter
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

open class TeaserListAdapter(
    private val teaserAdapterDelegate: TeaserViewContract,
    var lifecycleOwner: LifecycleOwner,
    private val subscriptionEnabled: Boolean,
) : ListAdapter<TeaserItem, BaseViewHolder>(
    TeaserDiffCallback(
        teaserAdapterDelegate
    )
), TeaserViewContract {

    /**
     * A consumeAsFlow flow may be collected only once; a second collector throws, and the channel
     * is cancelled when that collection ends.
     */
    private val adClicksChannel = Channel<app.teaser.TeaserEventBase>(Channel.UNLIMITED)
    private val adClicksFlow = adClicksChannel.consumeAsFlow()

    private val welveRixChannel = Channel<app.teaser.TeaserEventBase>(Channel.UNLIMITED)
    private val welveRixFlow = welveRixChannel.consumeAsFlow()
    /**
     * A receiveAsFlow flow may have several collectors, and each event goes to only one of them.
     */
    private val popularTagsChannel = Channel<app.teaser.TeaserEventBase>(Channel.UNLIMITED)
    private val popularTagsFlow = popularTagsChannel.receiveAsFlow()
    private val mpuClicksChannel = Channel<app.teaser.TeaserEventBase>(Channel.UNLIMITED)
    private val mpuClicksFlow = mpuClicksChannel.receiveAsFlow()

    private val placeholderChannel = Channel<app.teaser.TeaserEventBase>(Channel.UNLIMITED)
    private val placeholderFlow = placeholderChannel.consumeAsFlow()

    private val spacingChannel = Channel<app.teaser.TeaserEventBase>(Channel.UNLIMITED)
    private val spacingFlow = spacingChannel.receiveAsFlow()

    private val topicClicksChannel = Channel<app.teaser.TeaserEventBase>(Channel.UNLIMITED)
    private val topicClicksFlow = topicClicksChannel.receiveAsFlow()

    private val storyClicksChannel = Channel<app.teaser.TeaserEventBase>(Channel.UNLIMITED)
    private val storyClicksFlow = storyClicksChannel.consumeAsFlow()

    private val tagClicksChannel = Channel<app.teaser.TeaserEventBase>(Channel.UNLIMITED)
    private val tagClicksFlow = tagClicksChannel.consumeAsFlow()

    private val shareClicksChannel = Channel<app.teaser.TeaserEventBase>(Channel.UNLIMITED)
    private val shareClicksFlow = shareClicksChannel.consumeAsFlow()

    private val saveClicksChannel = Channel<app.teaser.TeaserEventBase>(Channel.UNLIMITED)
    private val saveClicksFlow = saveClicksChannel.consumeAsFlow()

    private val advertClicksChannel = Channel<app.teaser.TeaserEventBase>(Channel.UNLIMITED)
    private val advertClicksFlow = advertClicksChannel.consumeAsFlow()

    /**
     * Keyed by holder and destination channel, so a holder wired to five channels holds five
     * separate jobs.
     */
    private val clickJobs = HashMap<Pair<BaseViewHolder, Channel<app.teaser.TeaserEventBase>>, Job>()

    /**
     * The view type is whatever the delegate assigns to the item at this position.
     */
    override fun getItemViewType(position: Int) =
        getItemViewType2(getTeaserItem(position))

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // Forwards with empty payloads so full binds and partial binds run through the same code.
        onBindViewHolder(holder, position, emptyList())
    }

    override fun onBindViewHolder(
        holder: BaseViewHolder,
        position: Int,
        payloads: List<Any>
    ) {
        // Runs before bind, so the presenter already has the current owner while bind executes.
        when (holder) {
            is app.teaser.adapter.PresenterViewHolder -> {
                holder.presenter.attachLifecycleOwner(lifecycleOwner)
            }
        }

        holder.bind(getTeaserItem(position), position, payloads)

        // Only the first matching branch runs, so a holder is wired by the first type it matches
        // in this order.
        when (holder) {
            is ItemViewHolder -> {
                // Popular-tag clicks from both ItemViewHolder and PopularTagsViewHolder end up in
                // the same channel.
                setupClicksForChannel(holder, holder.popularTagsClicks, popularTagsChannel)
                setupClicksForChannel(holder, holder.mpuClicks, mpuClicksChannel)
                setupClicksForChannel(holder, holder.spacingClicks, spacingChannel)
                setupClicksForChannel(holder, holder.topicClicks, topicClicksChannel)
                setupClicksForChannel(holder, holder.storyClicks, storyClicksChannel)
            }

            is PopularTagsViewHolder -> {
                setupClicksForChannel(holder, holder.popularTagsClicks, popularTagsChannel)
            }

            is WelveRixViewHolder -> {
                setupClicksForChannel(holder, holder.welveRixClicks, welveRixChannel)
            }

            is PresenterViewHolder -> {
                setupClicksForChannel(holder, holder.tagClicks, tagClicksChannel)
                setupClicksForChannel(holder, holder.shareClicks, shareClicksChannel)
                setupClicksForChannel(holder, holder.saveClicks, saveClicksChannel)
                setupClicksForChannel(holder, holder.advertClicks, advertClicksChannel)
                setupClicksForChannel(holder, holder.placeholderClicks, placeholderChannel)
            }

            is AdvertPlaceholderViewHolder -> {
                // Ad holders do not forward their own events; each emission is turned into an
                // ad-free subscription event.
                removeAdsClick(holder, holder.removeAdsClicks, adClicksChannel)
            }

            is MpuAdvertViewHolder -> {
                removeAdsClick(holder, holder.removeAdsClicks, adClicksChannel)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // The raw view type is mapped back to a style; any style not listed falls through to the
        // delegate with that same view type.
        return when (app.teaser.TeaserStyle.styleAt(viewType)) {
            app.teaser.TeaserStyle.EMPTY_SPACE -> createSpacingViewHolder(LayoutInflater.from(parent.context), parent)
            app.teaser.TeaserStyle.MPU_ADVERT -> createMpuAdvertViewHolder(parent)
            app.teaser.TeaserStyle.POPULAR_TAGS -> {
                val recyclerView = createPopularTagsView(parent)
                // The nested adapter shares the delegate, owner and subscription flag, but it has
                // its own channels, so clicks inside popular tags surface on its flows, not on
                // this adapter's.
                val adapter = TeaserListAdapter(
                    teaserAdapterDelegate,
                    lifecycleOwner = lifecycleOwner,
                    subscriptionEnabled = subscriptionEnabled
                )
                val teaserPresenter = TeaserPresenter(
                    recyclerView.context,
                    adapter,
                    teaserAdapterDelegate.spanCount,
                    teaserAdapterDelegate.maxSpanCount,
                )
                createPresenterViewHolder(
                    recyclerView,
                    teaserPresenter,
                )
            }
            app.teaser.TeaserStyle.NEWS_DIGEST -> createWelveRixViewHolder(parent)
            app.teaser.TeaserStyle.ADVERT_PLACEHOLDER -> createAdvertPlaceholderViewHolder(parent)
            else -> createTeaserViewHolder(parent, viewType)
        }
    }

    /**
     * Uses the same container view as the MPU holder; only the holder class differs.
     */
    private fun createAdvertPlaceholderViewHolder(parent: ViewGroup) =
        app.teaser.adapter.AdvertPlaceholderViewHolder(
            createMpuAdvertView(parent),
            subscriptionEnabled
        )

    private fun createMpuAdvertView(parent: ViewGroup): View {
        val view: View = LayoutInflater.from(parent.context)
            .inflate(ResourcesR.layout.mpu_advert_container, parent, false)
        val adView = view.findViewById<View>(ResourcesR.id.mcvAdView)
        // Width and height are set from dimension resources after inflation, overriding whatever
        // the layout declares.
        adView.layoutParams.width =
            adView.resources.getDimensionPixelSize(ResourcesR.dimen.mpu_advert_width)
        adView.layoutParams.height =
            adView.resources.getDimensionPixelSize(ResourcesR.dimen.mpu_advert_height)
        return view
    }

    private fun createMpuAdvertViewHolder(parent: ViewGroup): MpuAdvertViewHolder {
        return MpuAdvertViewHolder(
            createMpuAdvertView(parent),
            subscriptionEnabled
        )
    }

    private fun createSpacingViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): SpacingViewHolder {
        // Inflating with the parent but without attaching gives the view layout params from the
        // parent's type.
        val view = inflater.inflate(R.layout.topic_bottom_spacing_item, parent, false)
        return SpacingViewHolder(view)
    }

    private fun createPopularTagsView(parent: ViewGroup): View {
        return LayoutInflater.from(parent.context)
            .inflate(R.layout.view_popular_tags_container, parent, false)
    }


    private fun createWelveRixViewHolder(parent: ViewGroup): app.teaser.adapter.WelveRixViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.view_news_digest_container, parent, false)
        return app.teaser.adapter.WelveRixViewHolder(view)
    }

    override fun getItemViewType2(teaserItem: app.teaser.TeaserPlaceholder): Int {
        return teaserAdapterDelegate.getItemViewType2(teaserItem)
    }

    fun createTeaserViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return teaserAdapterDelegate.createViewHolder(parent, viewType)
    }

    /**
     * Read through on every access, so a change in the delegate is seen at once.
     */
    override val spanCount get() = teaserAdapterDelegate.spanCount

    override val maxSpanCount get() = teaserAdapterDelegate.maxSpanCount

    override fun getItemSpanSize(teaserItem: app.teaser.TeaserPlaceholder) =
        teaserAdapterDelegate.getItemSpanSize(teaserItem)

    /**
     * Each getter returns the same flow instance every time; for the consumeAsFlow ones only the
     * first collection succeeds.
     */
    fun getAdClicksFlow() = adClicksFlow

    fun getWelveRixFlow() = welveRixFlow

    fun getPopularTagsFlow() = popularTagsFlow

    fun getSaveClicksFlow() = saveClicksFlow
    fun getPlaceholderFlow() = placeholderFlow
    fun getAdvertClicksFlow() = advertClicksFlow
    fun getShareClicksFlow() = shareClicksFlow
    fun getTagClicksFlow() = tagClicksFlow
    fun getStoryClicksFlow() = storyClicksFlow
    fun getTopicClicksFlow() = topicClicksFlow
    fun getSpacingFlow() = spacingFlow
    fun getMpuClicksFlow() = mpuClicksFlow

    override fun createPresenterViewHolder(
        parent: View,
        presenter: TeaserPresenter
    ): BaseViewHolder {
        return teaserAdapterDelegate.createPresenterViewHolder(parent, presenter)
    }

    /**
     * getItem reads currentList, so position must lie within 0 until itemCount, which
     * isValidPosition checks.
     */
    fun getTeaserItem(position: Int): app.teaser.TeaserItem = getItem(position)

    /**
     * Walks the list and counts articles until it passes originalPosition + 1 of them, adding one
     * for every non-article seen on the way. For the list [Ad, Article, Ad, Article] and
     * originalPosition 1, the two ads raise 1 to 3 and the second article stops the loop, giving
     * index 3. If there are too few articles, every non-article is added, so the result can lie
     * past the end of the list.
     */
    fun toAdapterPosition(originalPosition: Int): Int {
        var count = 0
        var adapterPosition = originalPosition

        for (item in currentList) {
            if (item !is TeaserArticleItem.ArticleTeaser) {
                ++adapterPosition
            } else {
                ++count
            }

            if (count == originalPosition + 1) {
                break
            }
        }

        return adapterPosition
    }

    /**
     * Subtracts the count of non-articles at indices 0 through adapterPosition inclusive. For [Ad,
     * Article, Ad, Article], index 3 gives 3 - 2 = 1, and index 0 gives -1. adapterPosition must
     * be below currentList.size.
     */
    fun toOriginalPosition(adapterPosition: Int): Int {
        var originalPosition = adapterPosition
        for (i in 0..adapterPosition) {
            if (currentList[i] !is TeaserArticleItem.ArticleTeaser) {
                --originalPosition
            }
        }

        return originalPosition
    }

    fun isValidPosition(pos: Int): Boolean {
        return pos in 0 until itemCount
    }

    protected fun setupClicksForChannel(holder: BaseViewHolder, flow: Flow<app.teaser.TeaserEventBase>, channel: Channel<app.teaser.TeaserEventBase>) {
        // Each call starts a coroutine in the owner's scope, not the holder's, so it lives until
        // the owner is destroyed; binding the same holder again replaces the earlier one.
        clickJobs.remove(holder to channel)?.cancel()
        clickJobs[holder to channel] = lifecycleOwner.lifecycleScope.launch {
            // repeatOnLifecycle starts collection each time the owner reaches RESUMED, cancels it
            // when the owner drops below that state, and returns only once the owner is destroyed.
            lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                // trySend never suspends; with an unlimited buffer it fails only if the channel is
                // closed or cancelled, and that result is ignored.
                flow.collect { channel.trySend(it) }
            }
        }
    }

    /**
     * Works like setupClicksForChannel but drops the emitted value and sends a subscription event
     * instead.
     */
    private fun removeAdsClick(
        holder: BaseViewHolder,
        flow: Flow<app.teaser.TeaserEventBase>,
        channel: Channel<app.teaser.TeaserEventBase>
    ) {
        clickJobs.remove(holder to channel)?.cancel()
        clickJobs[holder to channel] = lifecycleOwner.lifecycleScope.launch {
            lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                flow.collect {
                    // bindingAdapterPosition is read at click time, so the event carries the
                    // holder's current position, which is RecyclerView.NO_POSITION if the holder
                    // is no longer bound.
                    channel.trySend(
                        FeatureViewItem.Subscription(
                            holder.itemView,
                            holder.bindingAdapterPosition,
                            SubscriptionFeature.AD_FREE
                        )
                    )
                }
            }
        }
    }
}
