package xp

import com.google.android.exoplayer2.upstream.DefaultHttpDataSource

/** HTTP data sources. */
@Suppress("ClassName")
class t_2 private constructor() {
    /** Makes HTTP data sources. */
    class b {
        val factory = DefaultHttpDataSource.Factory()

        /** Sets the user agent of the requests. */
        fun b(userAgent: String?): b = apply { factory.setUserAgent(userAgent) }
    }
}
