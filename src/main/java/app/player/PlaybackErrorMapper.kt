/*
 * Turns a failed playback state into a single user-facing message.
 */
package app.player

import android.content.Context
import android.support.v4.media.session.PlaybackStateCompat
import app.ids.StringResources
import logging.Logger

class PlaybackErrorMapper(private val context: Context) {
    /**
     * The code and message only reach the log; the returned text is the same resource string for
     * every error.
     */
    private fun resolvePlayerError(errorCode: Int, errorMessage: CharSequence): String {
        Logger.log("Error: %s, %s", errorCode, errorMessage)
        return context.resources.getString(StringResources.podcast_player_error)
    }

    fun describeError(state: PlaybackStateCompat): String =
        resolvePlayerError(state.errorCode, state.errorMessage)
}
