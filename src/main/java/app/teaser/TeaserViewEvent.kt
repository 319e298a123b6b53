/*
 * Two teaser view events, each overriding the view and position members of TeaserEventBase.
 */
package app.teaser

import android.view.View

sealed class TeaserViewEvent : TeaserEventBase() {
    data class ReadStories(
        override val view: View,
        override val position: Int
    ) : TeaserViewEvent()

    data class Notify(
        override val view: View,
        override val position: Int
    ) : TeaserViewEvent()
}
