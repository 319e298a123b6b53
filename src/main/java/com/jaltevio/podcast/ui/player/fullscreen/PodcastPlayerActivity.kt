/*
 * Opens the full screen player and hands the fragment the activity intent's extras as its
 * arguments, which carry the media description that newIntent put there.
 */
package com.jaltevio.podcast.ui.player.fullscreen

import android.os.Bundle
import app.ids.IdResources
import app.ids.LayoutResources
import app.ui.InjectedActivity

/** The full screen podcast player: hosts PodcastPlayerFragment with the intent's arguments. */
class PodcastPlayerActivity : InjectedActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutResources.activity_podcast_player)
        // After recreation, the fragment manager restores the fragment with its arguments, so it
        // is added only on first creation.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(IdResources.fcvPodcastPlayerFragment, PodcastPlayerFragment().apply { arguments = intent.extras })
                .commit()
        }
    }
}
