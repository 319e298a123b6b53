package com.jaltevio.podcast.ui.player.fullscreen

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.text.format.DateUtils
import android.view.View
import android.widget.Button
import android.widget.SeekBar
import android.widget.TextView
import androidx.core.os.BundleCompat
import app.ids.IdResources
import app.ids.LayoutResources
import app.ids.StringResources
import app.ui.BaseFragment

/**
 * The full screen podcast player: the episode's title, its position on a seek bar, play/pause and
 * 15 second skips, all through the podcast service's media session (FullscreenMediaController).
 * Opened for an episode that is not the session's current one, it starts playing it.
 */
class PodcastPlayerFragment : BaseFragment(LayoutResources.fragment_podcast_player), FullscreenMediaController.ClientCallback {

    private lateinit var mediaController: FullscreenMediaController
    private var state: PlaybackStateCompat? = null
    private var tracking = false

    private val controller: MediaControllerCompat?
        get() = MediaControllerCompat.getMediaController(requireActivity())

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mediaController = FullscreenMediaController(requireActivity())
        mediaController.setClientCallback(this)
        mediaController.connect()
        view.findViewById<Button>(IdResources.btnPlayerPlayPause).setOnClickListener { togglePlayback() }
        view.findViewById<View>(IdResources.btnPlayerSeekBackward).setOnClickListener { skip(-SKIP_MS) }
        view.findViewById<View>(IdResources.btnPlayerSeekForward).setOnClickListener { skip(SKIP_MS) }
        view.findViewById<SeekBar>(IdResources.seekbar).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (fromUser) showPosition(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                tracking = true
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                tracking = false
                controller?.transportControls?.seekTo(seekBar.progress.toLong())
            }
        })
        media()?.let { title(it.title) }
    }

    override fun onStart() {
        super.onStart()
        mediaController.ensureConnected()
    }

    override fun onStop() {
        mediaController.stopPositionUpdates()
        mediaController.detachController(controller)
        super.onStop()
    }

    override fun onDestroy() {
        if (::mediaController.isInitialized) mediaController.release()
        super.onDestroy()
    }

    override fun onConnected() {
        val media = media()
        val current = controller?.metadata?.description?.mediaId
        if (media?.mediaId != null && media.mediaId != current) {
            controller?.transportControls?.playFromMediaId(media.mediaId, null)
        }
        mediaController.bindController(controller)
    }

    override fun onStateSynced() = Unit

    override fun onPlaybackStateUpdated(state: PlaybackStateCompat) {
        this.state = state
        val playing = state.state == PlaybackStateCompat.STATE_PLAYING || state.state == PlaybackStateCompat.STATE_BUFFERING
        view?.findViewById<Button>(IdResources.btnPlayerPlayPause)
            ?.setText(if (playing) StringResources.label_pause else StringResources.label_play)
    }

    override fun onMetadataUpdated(metadata: MediaMetadataCompat) {
        title(metadata.description.title)
        val duration = metadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION).toInt()
        view?.findViewById<SeekBar>(IdResources.seekbar)?.max = duration
        view?.findViewById<TextView>(IdResources.tvEndTime)?.text = DateUtils.formatElapsedTime(duration / 1000L)
    }

    override fun onPositionUpdated(position: Int) {
        if (tracking) return
        view?.findViewById<SeekBar>(IdResources.seekbar)?.progress = position
        showPosition(position)
    }

    private fun togglePlayback() {
        val transport = controller?.transportControls ?: return
        when (state?.state) {
            PlaybackStateCompat.STATE_PLAYING, PlaybackStateCompat.STATE_BUFFERING -> transport.pause()
            else -> transport.play()
        }
    }

    private fun skip(delta: Long) {
        val position = view?.findViewById<SeekBar>(IdResources.seekbar)?.progress ?: return
        controller?.transportControls?.seekTo((position + delta).coerceAtLeast(0))
    }

    private fun showPosition(position: Int) {
        view?.findViewById<TextView>(IdResources.tvStartTime)?.text = DateUtils.formatElapsedTime(position / 1000L)
    }

    private fun title(title: CharSequence?) {
        view?.findViewById<TextView>(IdResources.tvPodcastTitle)?.text = title
    }

    private fun media(): MediaDescriptionCompat? =
        arguments?.let { BundleCompat.getParcelable(it, EXTRA_MEDIA, MediaDescriptionCompat::class.java) }

    companion object {
        private const val EXTRA_MEDIA = "media_description"
        private const val EXTRA_FROM_CARD = "opened_from_podcast_card"
        private const val SKIP_MS = 15_000L

        fun newIntent(activity: Activity, mediaDescription: MediaDescriptionCompat, openedFromPodcastCard: Boolean): Intent =
            Intent(activity, PodcastPlayerActivity::class.java)
                .putExtra(EXTRA_MEDIA, mediaDescription)
                .putExtra(EXTRA_FROM_CARD, openedFromPodcastCard)
    }
}
