/*
 * Picks an image crop size for the device from its screen width. It takes the display's shorter
 * side on phones or the longer side on tablets, derives two column widths from the flavor's span
 * settings, and then chooses, for each aspect family, the widest crop narrower than the relevant
 * width. The widths are fixed in the constructor, while each crop property resolves lazily on
 * first read and falls back to a fixed crop only when a family's list is empty. The companion's
 * resolveCrop can also be called directly with any width.
 */
package app.crop

import android.content.Context
import app.config2.FlavorConfig
import app.display.DisplayUtils
import app.info.ScreenLayout
import java.util.Comparator
import kotlin.math.max
import kotlin.math.min

class ImageCropResolver(
    context: Context,
    flavorConfig: FlavorConfig,
    deviceConfig: ScreenLayout,
) {
    /**
     * Declared before the init block because initializers run in source order and the init block
     * divides this value.
     */
    private val baseWidth: Int = measureDisplayWidth(context, deviceConfig)
    private val primaryWidth: Int
    private val secondaryWidth: Int

    init {
        val columnCount = flavorConfig.teaserListConfig.spanCount
        // This uses integer division twice. With spanCount 6 and spanSizeLarge 3 there are 2
        // columns, so primaryWidth is half of baseWidth; spanSizeSmall 2 gives 3 columns and a
        // third. A span size larger than spanCount makes the divisor 0 and throws
        // ArithmeticException.
        primaryWidth = baseWidth / (columnCount / flavorConfig.teaserListConfig.spanSizeLarge)
        secondaryWidth = baseWidth / (columnCount / flavorConfig.teaserListConfig.spanSizeSmall)
    }

    /**
     * Lazy, so the family is sorted only on first read; the S508 fallback is used only when the
     * family's list is empty.
     */
    val crop3to2Portrait: ImageRatio by lazy { resolveCrop(CropRatio.RATIO_3_2, baseWidth) ?: ImageRatio.S508 }
    private val crop16to9Landscape: ImageRatio by lazy { resolveCrop(CropRatio.RATIO_16_9, primaryWidth) ?: ImageRatio.R500 }
    private val crop16to9Portrait: ImageRatio by lazy { resolveCrop(CropRatio.RATIO_16_9, secondaryWidth) ?: ImageRatio.R500 }

    val crop3to2Landscape: ImageRatio by lazy { resolveCrop(CropRatio.RATIO_3_2, primaryWidth) ?: ImageRatio.S508 }
    val crop3to2Tablet: ImageRatio by lazy { resolveCrop(CropRatio.RATIO_3_2, secondaryWidth) ?: ImageRatio.S508 }

    val scaledHeightCrop: ImageRatio by lazy { resolveCrop(CropRatio.SCALED_HEIGHT, baseWidth) ?: ImageRatio.S510b }
    val defaultCrop = ImageRatio.S52

    companion object CropSelector {
        private fun measureDisplayWidth(context: Context, config: ScreenLayout): Int {
            val rect = DisplayUtils.getScreenBounds(context)
            // Tablets size against the larger of right and bottom, phones against the smaller, so
            // the value is the same whichever edge is longer.
            return if (config.isTablet) {
                max(rect.right, rect.bottom)
            } else {
                min(rect.right, rect.bottom)
            }
        }

        fun resolveCrop(imageRatio: CropRatio, baseWidth: Int): ImageRatio? =
            imageRatio.availableCrops.selectCrop(baseWidth)

        private fun List<ImageRatio>.selectCrop(baseWidth: Int): ImageRatio? {
            // An empty list is the only case that returns null, which the lazy properties replace
            // with their fallbacks.
            if (isEmpty()) return null

            // The sort is stable, so crops of equal width keep their order from the list.
            val sorted = sortedWith(CropComparator())
            return sorted[findCropIndex(sorted, baseWidth)]
        }

        // Index of the widest crop narrower than baseWidth, or of the narrowest crop if none is.
        private fun findCropIndex(available: List<ImageRatio>, baseWidth: Int): Int {
            var index = 0

            for (i in available.indices) {
                // Index equals i at this point. With sorted widths 800, 600, 400 and baseWidth
                // 500, the loop passes 800 and 600 and breaks at 400. A width equal to baseWidth
                // does not break, so baseWidth 600 also yields 400. A null width throws here.
                if (baseWidth > available[i].width!!) break

                val nextIndex = index + 1
                // Stops on the last crop, so a baseWidth below every width returns the narrowest
                // instead of running past the end.
                if (nextIndex >= available.size) {
                    break
                }

                index = nextIndex
            }

            return index
        }

        // Orders crops from widest to narrowest.
        private class CropComparator: Comparator<ImageRatio> {
            override fun compare(o1: ImageRatio, o2: ImageRatio): Int =
                compareValues(o2.width, o1.width)
        }
    }
}
