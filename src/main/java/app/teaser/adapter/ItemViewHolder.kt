package app.teaser.adapter

import android.view.View
import app.teaser.TeaserEventBase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow

/**
 * A teaser row whose events the list adapter forwards: each holder type overrides the streams it
 * has; the others stay empty.
 */
abstract class ItemViewHolder(itemView: View) : BaseViewHolder(itemView) {
    open val popularTagsClicks: Flow<TeaserEventBase> = emptyFlow()
    open val mpuClicks: Flow<TeaserEventBase> = emptyFlow()
    open val spacingClicks: Flow<TeaserEventBase> = emptyFlow()
    open val topicClicks: Flow<TeaserEventBase> = emptyFlow()
    open val storyClicks: Flow<TeaserEventBase> = emptyFlow()
}
