package zp

/** A video's size: width [a] and height [b] in pixels, pixel aspect ratio [d]. */
@Suppress("ClassName")
class y_2(val a: Int, val b: Int, val d: Float)
