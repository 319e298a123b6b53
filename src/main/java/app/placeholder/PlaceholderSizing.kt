/*
 * Factory for placeholder sizing. It builds the default size estimation, and a default sizer that
 * pairs a new PlaceholderSizeCalculator with the given estimation; each call returns a new
 * instance.
 */
package app.placeholder

import placeholder.sizing.PlaceholderSizeEstimation
import placeholder.sizing.PlaceholderSizer
import placeholder.sizing.impl.DefaultPlaceholderSizeEstimation
import placeholder.sizing.impl.DefaultPlaceholderSizer
import placeholder.sizing.impl.PlaceholderSizeCalculator

object PlaceholderSizing {
    fun createSizeEstimation(): PlaceholderSizeEstimation = DefaultPlaceholderSizeEstimation()

    fun createPlaceholderSizer(placeholderSizeEstimation: PlaceholderSizeEstimation): PlaceholderSizer {
        return DefaultPlaceholderSizer(PlaceholderSizeCalculator(), placeholderSizeEstimation)
    }
}
