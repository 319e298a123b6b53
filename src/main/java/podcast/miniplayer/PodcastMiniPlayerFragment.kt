/*
 * Shows a compact player bar for the media session of the host activity: title, subtitle, artwork
 * and a play/pause button. onStart, or a direct call to onControllerConnected once the controller
 * exists, copies the current metadata and playback state into the views and registers
 * playbackCallback. onStop unregisters it, so updates arrive only while the fragment is started.
 * Clicks read the live state and send play or pause through transportControls. Close asks the host
 * to reconnect, and tapping the bar opens the full player through PlayerLauncher. The update paths
 * log and ignore calls made without an activity.
 */
package podcast.miniplayer

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.Toast

import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat

import viewbinding.viewBinding
import app.config2.FlavorConfig
import app.ids.DrawableResources
import app.ids.IdResources
import app.ids.LayoutResources
import app.images.ImageUrlProcessor
import app.image.ImageTransforms
import logging.Logger
import app.player.launch.PlayerLauncher
import app.resources3.ColorRes2 as ColorRes
import app.ui.BaseFragment
import app.ui.ImageLoader

import com.jaltevio.podcast.databinding.FragmentPodcastMiniplayerBinding
import com.jaltevio.podcast.ui.player.fullscreen.PodcastPlayerActivity

import podcast.MediaBrowserConnection
import javax.inject.Inject

class PodcastMiniPlayerFragment : BaseFragment(LayoutResources.fragment_podcast_miniplayer) {
    /**
     * These fields are lateinit, so reading one before injection throws
     * UninitializedPropertyAccessException.
     */
    @Inject lateinit var navigation: PlayerLauncher

    @Inject lateinit var imageUrlProcessor: ImageUrlProcessor

    @Inject lateinit var flavorConfig: FlavorConfig

    private val binding by viewBinding { FragmentPodcastMiniplayerBinding.bind(it) }

    /**
     * Set in onViewCreated and used as the loading placeholder for album art, so updateMetadata
     * must not run before the view exists.
     */
    private lateinit var placeholderDrawable: Drawable
    /**
     * Built on first need by getFallbackDrawable from the flavor logo, then reused for every later
     * track without artwork.
     */
    private var fallbackDrawable: Drawable? = null

    override fun onViewCreated(
        rootView: View,
        savedInstanceState: Bundle?,
    ) {
        // A flat surface-variant color fills the art slot while a remote image loads.
        placeholderDrawable = ColorDrawable(ContextCompat.getColor(requireActivity(), ColorRes.colorSurfaceVariant))

        binding.btnMiniPlayerPlayPause.setOnClickListener {
            onPlayPauseClicked(it)
        }

        binding.btnMiniPlayerClose.setOnClickListener {
            closeHost()
        }

        binding.root.setOnClickListener {
            openPlayer()
        }
    }

    private fun closeHost() {
        val activity = getActivity()
        // The host is cast to MediaBrowserConnection, so a host that does not implement it throws
        // ClassCastException here.
        if (activity != null && !activity.isFinishing) {
            (activity as MediaBrowserConnection).reconnect()
        }
    }

    /**
     * Callback called whenever the current track in player changes to new track, some track changes
     */
    private fun updateMetadata(metadata: MediaMetadataCompat?) {
        Logger.debug("onMetadataChanged %s", metadata)
        if (getActivity() == null) {
            Logger.warn("onMetadataChanged called when getActivity null, " +
                    "this should not happen if the callback was properly unregistered. Ignoring.")
            return
        }
        // isAdded covers a detached fragment whose activity reference is still set. A null
        // metadata leaves the current views unchanged.
        if (isAdded && metadata != null) {
            val description = metadata.description
            if (description == null) {
                Logger.warn("Metadata description is null =/")
                return
            }
            binding.tvMiniPlayerTitle.text = description.title
            binding.tvMiniPlayerArtist.text = description.subtitle

            // A missing icon URI becomes an empty string, so a single isEmpty check handles both
            // null and empty values.
            val artUriOrNull = description.iconUri?.toString() ?: ""
            if (TextUtils.isEmpty(artUriOrNull)) {
                // No artwork: the flavor logo is shown whole and centered on black.
                binding.ivMiniPlayerAlbumArt.setImageDrawable(getFallbackDrawable())
                binding.ivMiniPlayerAlbumArt.setBackgroundColor(Color.BLACK)
                binding.ivMiniPlayerAlbumArt.setScaleType(ImageView.ScaleType.FIT_CENTER)
            } else {
                // With artwork: the placeholder is shown and the image is cropped to fill. This
                // clears the black background left by an earlier track without art before the
                // processed URL loads.
                binding.ivMiniPlayerAlbumArt.setImageDrawable(placeholderDrawable)
                binding.ivMiniPlayerAlbumArt.setBackground(null)
                binding.ivMiniPlayerAlbumArt.setScaleType(ImageView.ScaleType.CENTER_CROP)
                val processedImageUri: String = imageUrlProcessor.process(artUriOrNull)
                ImageLoader.with(requireContext())
                    .load(processedImageUri)
                    .placeholder(placeholderDrawable)
                    .apply(ImageTransforms.defaultOptions())
                    .into(binding.ivMiniPlayerAlbumArt)
            }
        }
    }

    /**
     * when user clicks on play pause button
     */
    private fun onPlayPauseClicked(view: View) {
        val activity = getActivity() ?: return

        val playbackState = MediaControllerCompat.getMediaController(activity)?.playbackState
        // A missing controller or state maps to STATE_NONE, which the branch below treats like
        // paused, so a tap with nothing loaded asks to play.
        val state = playbackState?.state ?: PlaybackStateCompat.STATE_NONE

        Logger.debug("Button pressed, in state %s", state)
        // The id check limits this handler to the play/pause button, even though it accepts any
        // view.
        if (view.id == IdResources.btnMiniPlayerPlayPause) {
            Logger.debug("Play button pressed, in state %s", state)
            // States not listed, such as STATE_ERROR or STATE_FAST_FORWARDING, do nothing.
            when (state) {
                PlaybackStateCompat.STATE_PAUSED,
                PlaybackStateCompat.STATE_STOPPED,
                PlaybackStateCompat.STATE_NONE,
                -> {
                    startPlayback()
                }
                PlaybackStateCompat.STATE_PLAYING,
                PlaybackStateCompat.STATE_BUFFERING,
                PlaybackStateCompat.STATE_CONNECTING,
                -> {
                    pausePlayback()
                }
            }
        }
    }

    @SuppressLint("SwitchIntDef")
    private fun updatePlaybackState(compat: PlaybackStateCompat?) {
        Logger.debug("onPlaybackStateChanged %s", compat)
        val activity = getActivity()
        if (activity == null) {
            Logger.warn(TAG, "onPlaybackStateChanged called when getActivity null, " +
                    "this should not happen if the callback was properly unregistered. Ignoring.")
            return
        }
        if (compat == null) {
            return
        }
        // Only STOPPED and PAUSED show the play icon; every other state, including ERROR and
        // BUFFERING, shows pause.
        var showPlay = false
        when (compat.state) {
            PlaybackStateCompat.STATE_STOPPED,
            PlaybackStateCompat.STATE_PAUSED,
            -> showPlay = true
            PlaybackStateCompat.STATE_ERROR -> {
                Logger.warn("Error code %s, error message: %s", compat.errorCode, compat.errorMessage)
                // In the error state the session's error message is also shown as a long toast.
                Toast.makeText(activity, compat.errorMessage, Toast.LENGTH_LONG).show()
            }
        }

        if (showPlay) {
            binding.btnMiniPlayerPlayPause.setImageResource(DrawableResources.ic_mini_player_play)
        } else {
            binding.btnMiniPlayerPlayPause.setImageResource(DrawableResources.ic_mini_player_pause)
        }
    }

    private fun openPlayer() {
        val activity = getActivity() ?: return
        val intent = Intent(activity, PodcastPlayerActivity::class.java)
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        val controller = MediaControllerCompat.getMediaController(activity)
        val metadata = controller?.metadata
        // The description goes to the launcher and is null when there is no controller or no
        // metadata.
        val description = metadata?.description

        navigation.launch(requireActivity(), description)
    }

    private fun pausePlayback() {
        val activity = getActivity() ?: return
        MediaControllerCompat.getMediaController(activity)?.transportControls?.pause()
    }

    private fun startPlayback() {
        val activity = getActivity() ?: return
        MediaControllerCompat.getMediaController(activity)?.transportControls?.play()
    }

    private fun getFallbackDrawable(): Drawable? {
        if (fallbackDrawable == null) {
            // requireActivity throws after detach. This is reached only from updateMetadata, which
            // has already checked for an activity.
            fallbackDrawable = AppCompatResources.getDrawable(requireActivity(), flavorConfig.logoRes)
        }
        return fallbackDrawable
    }

    /**
     * Writes the current state into the views before registering, so the UI is correct even before
     * the first callback arrives.
     */
    fun onControllerConnected() {
        val activity = getActivity() ?: return
        val mediaController: MediaControllerCompat? = MediaControllerCompat.getMediaController(activity)
        Logger.debug("onConnected, mediaController==null? %s", mediaController == null)
        if (mediaController != null) {
            updateMetadata(mediaController.metadata)
            updatePlaybackState(mediaController.playbackState)
            mediaController.registerCallback(playbackCallback)
        }
    }

    override fun onStart() {
        super.onStart()
        Logger.debug("fragment.onStart")
        // If the controller already exists when the fragment starts, it syncs and registers at
        // once. Otherwise nothing is registered until onControllerConnected is called.
        if (MediaControllerCompat.getMediaController(requireActivity()) != null) {
            onControllerConnected()
        }
    }

    override fun onStop() {
        super.onStop()
        Logger.debug("fragment.onStop")
        val controller = MediaControllerCompat.getMediaController(requireActivity())
        // Pairs with the registration in onControllerConnected, so a stopped fragment gets no
        // callbacks.
        controller?.unregisterCallback(playbackCallback)
    }

    /**
     * Both callbacks forward to the same updaters used at connect time, so the first sync and
     * later changes render the same way.
     */
    private val playbackCallback: MediaControllerCompat.Callback = object : MediaControllerCompat.Callback() {
        override fun onMetadataChanged(metadata: MediaMetadataCompat) {
            metadata.description?.let { description ->
                Logger.debug("Received metadata state change to mediaId= %s  song= %s",
                    description.mediaId,
                    description.title)
            }
            updateMetadata(metadata)
        }

        override fun onPlaybackStateChanged(state: PlaybackStateCompat) {
            Logger.debug("Received playback state change to state %s", state.state)
            updatePlaybackState(state)
        }
    }

    companion object Factory {
        private val TAG: String = PodcastMiniPlayerFragment::class.java.simpleName
        /**
         * Calls only the no-argument constructor and sets no arguments bundle.
         */
        fun create(): PodcastMiniPlayerFragment {
            return PodcastMiniPlayerFragment()
        }
    }
}
