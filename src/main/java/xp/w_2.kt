package xp

import java.io.IOException

/** HTTP data source errors. */
@Suppress("ClassName")
interface w_2 {
    /** The server answered with a status other than 2xx (e.g. 404). */
    class c_2(val responseCode: Int, cause: Throwable?) : IOException("Response code: $responseCode", cause)
}
