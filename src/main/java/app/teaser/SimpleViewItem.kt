/*
 * Closed set of events carrying only a View and position, one case each for teaser, bookmark,
 * comment and tag, with no article data.
 */
package app.teaser

import android.view.View

sealed class SimpleViewItem : TeaserEventBase() {

    data class Teaser(override val view: View, override val position: Int) : SimpleViewItem()

    data class Bookmark(override val view: View, override val position: Int) : SimpleViewItem()

    data class Comment(override val view: View, override val position: Int) : SimpleViewItem()

    data class Tag(override val view: View, override val position: Int) : SimpleViewItem()
}
