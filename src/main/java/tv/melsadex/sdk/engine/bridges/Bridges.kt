package tv.melsadex.sdk.engine.bridges

import android.content.Context

/** What the ad engine reaches of the device and the SDK: the context and the request's log. */
data class Bridges(val context: Context, val loggerBridge: LoggerBridge? = null)
