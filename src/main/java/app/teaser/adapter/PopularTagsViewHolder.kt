package app.teaser.adapter

import android.view.View
import app.teaser.TeaserEventBase
import kotlinx.coroutines.flow.Flow

/** A popular-tags row that reports its own clicks. */
abstract class PopularTagsViewHolder(view: View) : BaseViewHolder(view) {
    abstract val popularTagsClicks: Flow<TeaserEventBase>
}
