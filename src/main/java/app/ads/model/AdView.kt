/*
 * A contract for an ad view that exposes its container and has pause, resume and destroy hooks.
 */
package app.ads.model

import android.view.ViewGroup

interface AdView {

    fun getView(): ViewGroup

    fun pause()

    fun resume()

    fun destroy()
}
