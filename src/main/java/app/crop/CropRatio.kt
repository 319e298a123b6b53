/*
 * Groups image crop sizes by aspect family; ImageCropResolver sorts each family's list by width
 * itself, so entry order here only decides ties between equal widths.
 */
package app.crop

enum class CropRatio(val availableCrops: List<ImageRatio>) {
    RATIO_16_9(listOf(ImageRatio.R250, ImageRatio.R500, ImageRatio.N615, ImageRatio.N810, ImageRatio.S1168v, ImageRatio.S1200d)),
    RATIO_3_2(listOf(ImageRatio.S52, ImageRatio.S180, ImageRatio.S225, ImageRatio.S308, ImageRatio.S470, ImageRatio.S508, ImageRatio.S650, ImageRatio.S810, ImageRatio.S1023)),
    SCALED_HEIGHT(listOf(ImageRatio.S310b, ImageRatio.S510b, ImageRatio.S615b, ImageRatio.S2048))
}
