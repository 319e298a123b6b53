package xp

import android.content.Context
import com.google.android.exoplayer2.upstream.DefaultDataSource

/** Data sources for local and remote addresses. */
@Suppress("ClassName")
class s_2 private constructor() {
    /** Makes data sources that read local addresses themselves and hand the rest to [upstream]. */
    class a_2(context: Context, upstream: t_2.b) {
        val factory = DefaultDataSource.Factory(context, upstream.factory)
    }
}
