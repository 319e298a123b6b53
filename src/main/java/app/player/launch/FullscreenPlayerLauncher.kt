/*
 * Opens the podcast player activity through the intent built by PodcastPlayerFragment.newIntent,
 * marking whether it came from a podcast card.
 */
package app.player.launch

import android.app.Activity
import android.content.Intent
import android.support.v4.media.MediaDescriptionCompat
import com.jaltevio.podcast.ui.player.fullscreen.PodcastPlayerFragment

object FullscreenPlayerLauncher : PlayerLauncher {
    override fun launch(activity: Activity, mediaDescription: MediaDescriptionCompat?) {
        val intent = createIntent(activity, mediaDescription, openedFromPodcastCard = false)
        // Assignment replaces any flags the built intent had. SINGLE_TOP reuses the player when it
        // is already on top instead of stacking a second one.
        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        activity.startActivity(intent)
    }

    /**
     * Leaves the intent's flags as built and requires a non-null media description.
     */
    override fun launchFromPodcastCard(activity: Activity, mediaDescription: MediaDescriptionCompat) {
        activity.startActivity(createIntent(activity, mediaDescription, openedFromPodcastCard = true))
    }

    private fun createIntent(
        activity: Activity,
        mediaDescription: MediaDescriptionCompat?,
        openedFromPodcastCard: Boolean
    ): Intent =
        PodcastPlayerFragment.newIntent(activity, mediaDescription, openedFromPodcastCard)
}
