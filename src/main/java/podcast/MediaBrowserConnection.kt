/*
 * Manages a media browser tied to an Activity through connect, disconnect, reconnect and release,
 * and signals connection through a Flow.
 */
package podcast

import android.app.Activity
import android.support.v4.media.MediaBrowserCompat
import kotlinx.coroutines.flow.Flow

interface MediaBrowserConnection {
  fun getMediaBrowser(): MediaBrowserCompat?
  fun getActivity(): Activity

  fun connect()

  fun onConnected(): Flow<Any>

  fun disconnect()

  fun release()

  fun reconnect()
}
