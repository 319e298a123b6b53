package kp

import java.io.IOException

/** The media's container format was not recognised. */
@Suppress("ClassName")
class r0_2(message: String?, cause: Throwable?) : IOException(message, cause)
