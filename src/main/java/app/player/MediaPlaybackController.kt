/*
 * Contract for a media browser wrapper, driven by create, start, stop and destroy calls.
 */
package app.player

import android.support.v4.media.MediaBrowserCompat
import kotlinx.coroutines.flow.f_2

interface MediaPlaybackController {
    fun getMediaBrowser(): MediaBrowserCompat?
    fun create()
    fun destroy()
    fun start()
    fun stop()
    fun onConnected(): f_2<Any>
}
