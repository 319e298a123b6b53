/*
 * Gives plain implementations of the placeholder sizing interfaces; they hold no logic, and the
 * sizer only keeps the calculator and estimation it is given.
 */
package placeholder.sizing.impl

import placeholder.sizing.PlaceholderSizeEstimation
import placeholder.sizing.PlaceholderSizer

/** The calculator a sizer works with. */
class PlaceholderSizeCalculator

class DefaultPlaceholderSizeEstimation : PlaceholderSizeEstimation

class DefaultPlaceholderSizer(
    val calculator: PlaceholderSizeCalculator,
    val estimation: PlaceholderSizeEstimation
) : PlaceholderSizer
