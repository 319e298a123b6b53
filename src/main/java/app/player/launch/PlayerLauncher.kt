/*
 * Contract for opening the player, either generally or from a podcast card.
 */
package app.player.launch

import android.app.Activity
import android.support.v4.media.MediaDescriptionCompat

interface PlayerLauncher {
    fun launch(activity: Activity, mediaDescription: MediaDescriptionCompat?)
    fun launchFromPodcastCard(activity: Activity, mediaDescription: MediaDescriptionCompat)
}
