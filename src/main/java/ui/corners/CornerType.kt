/*
 * A sealed class with three singleton cases, each mapped to an eight-value corner radii array
 * built from one radius. The layout matches Android's rounded-rect convention: an x/y pair per
 * corner, clockwise from top-left.
 */
package ui.corners

sealed class CornerType {

    companion object {

        fun getCornerRadii(cornersType: CornerType, radius: Float): FloatArray {
            // The when has no else because the class is sealed; adding a case won't compile until
            // it is handled here.
            return when (cornersType) {
                // The radius is ignored here; every corner is square.
                NoCorners -> floatArrayOf(
                    0f,
                    0f,
                    0f,
                    0f,
                    0f,
                    0f,
                    0f,
                    0f
                )
                // With radius 8f this gives [8,8,8,8,0,0,0,0]: the two top corners are rounded and
                // the bottom ones stay square.
                TopCorners -> floatArrayOf(
                    radius,
                    radius,
                    radius,
                    radius,
                    0f,
                    0f,
                    0f,
                    0f
                )
                AllCorners -> floatArrayOf(
                    radius,
                    radius,
                    radius,
                    radius,
                    radius,
                    radius,
                    radius,
                    radius
                )
            }
        }

    }

    object NoCorners : CornerType()

    object TopCorners : CornerType()

    object AllCorners : CornerType()

}
