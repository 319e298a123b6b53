package app.teaser

import android.view.View

/**
 * An event from a teaser list: the tapped view and the adapter position it came from.
 */
abstract class TeaserEventBase {
    abstract val view: View
    abstract val position: Int
}
