/*
 * Drives an ExoPlaybackController end to end under Robolectric: it builds the dispatchers and
 * state model on one main-looper Handler, asks the controller for a player on a generated WAV
 * file, then checks host callbacks, seeking, caption placement and release. A fake PlayerHost
 * records callback names into calls and keeps the last player passed to setActivePlayer, so
 * assertions can read both the callback order and the active player. The player can only be
 * checked after idleUntil has advanced the main looper until ExoPlayer reports STATE_READY.
 */
package app.player3

import android.os.Handler
import android.os.Looper
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import org.robolectric.RuntimeEnvironment
import app.webbridge.PlaybackStateModel
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.video.VideoSize
import com.jwplayer.lifecycle.LifecycleWrapper
import com.jwplayer.pub.api.configuration.PlayerConfig
import com.jwplayer.pub.view.JWPlayerView
import com.mippin.android.bw.m1170.R
import dispatch.*
import events.ToggleEvent
import eventtypes.ControlsEventType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import player.AdAnalyticsTracker
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder

@RunWith(RobolectricTestRunner::class)
class ExoPlaybackControllerTest {
    private val main = Handler(Looper.getMainLooper())
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Host callback names in arrival order; the test compares the whole list and later only its
     * last entry.
     */
    private val calls = mutableListOf<String>()
    /**
     * Set by setActivePlayer; it goes back to null once the player is released.
     */
    private var active: PlayerControls? = null
    private val host = object : ExoPlaybackController.PlayerHost {
        override fun onPlayerPrepared() { calls += "prepared" }
        override fun setControlBarVisibility(invisible: Int) {}
        override fun setActivePlayer(player: PlayerControls?) { active = player }
        override fun onPlayerStopped(autoStart: Boolean) { calls += "stopped" }
        override fun onPlayerStarted() { calls += "started" }
        override fun onPlayerReset(muted: Boolean) { calls += "reset" }
        override fun hideLoading() {}
        override fun showLoading() {}
        override fun onPlayerReady() {}
        override fun onVideoSizeUpdated(videoSize: VideoSize?) {}
    }

    /** One second of 8 kHz 8-bit mono silence as a WAV file. */
    private fun wavFile(): File {
        // 8000 data bytes is one second at 8000 samples per second with one byte per sample, which
        // is why the player later reports a 1000 ms duration.
        val data = 8000
        // 44 header bytes precede the samples, and WAV fields are little-endian;
        // ByteBuffer.allocate leaves the sample bytes at zero.
        val b = ByteBuffer.allocate(44 + data).order(ByteOrder.LITTLE_ENDIAN)
        // The RIFF size is the file length minus its first 8 bytes (36 + data), followed by a
        // 16-byte fmt chunk: format 1, one channel, 8000 Hz, 8000 bytes per second, block align 1,
        // 8 bits per sample, then the data chunk length.
        b.put("RIFF".toByteArray()).putInt(36 + data).put("WAVEfmt ".toByteArray()).putInt(16)
            .putShort(1).putShort(1).putInt(8000).putInt(8000).putShort(1).putShort(8)
            .put("data".toByteArray()).putInt(data)
        // Each call writes a new temp file, so the two players in the test read separate files.
        return File.createTempFile("tone", ".wav").apply { writeBytes(b.array()) }
    }

    /**
     * Runs up to 200 rounds of advancing the main looper by 20 ms and sleeping 20 ms of real time,
     * and returns as soon as done() holds; if done() never holds it returns silently and the next
     * assertion reports the failure. The real sleep gives ExoPlayer's own playback thread time to
     * work.
     */
    private fun idleUntil(done: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20))
            if (done()) return
            Thread.sleep(20)
        }
    }

    @Test
    fun playsALocalFileAndMovesCaptionsAboveTheControlBar() {
        // createUnsafe skips the registry's main-thread checks; the state is never moved from
        // INITIALIZED.
        val owner = object : LifecycleOwner {
            val registry = LifecycleRegistry.createUnsafe(this)
            override val lifecycle: Lifecycle get() = registry
        }
        val ads = AdEventBus(main)
        val playlist = PlaylistDispatcher(main)
        val controls = ControlsDispatcher(main)
        // playlist and ads are the same instances that the playback and seek dispatchers receive,
        // so all of them share one ad bus and one playlist dispatcher.
        val state = PlaybackStateModel(PlaybackDispatcher(main, playlist, ads), ads, AudioTrackDispatcher(main),
            BufferDispatcher(main), CaptionsDispatcher(main), playlist, QualityDispatcher(main),
            SeekDispatcher(main, playlist, ads), VolumeDispatcher(main), controls, FullscreenDispatcher(main),
            PlayerSetupDispatcher(main), PlayerConfig())
        // The caption assertion reads the first child of this subtitles container after the
        // control bar toggles.
        val view = JWPlayerView(context, null).apply { addView(FrameLayout(context).apply { id = R.id.container_subtitles }) }
        val controller = ExoPlaybackController(context, LifecycleWrapper(owner.lifecycle), view, main, state,
            model.PlayerConfig(false), ads, controls, host, object : EventLogger {
                override fun log(tag: String, message: String) {}
                override fun flush() {}
            })

        // The second argument is false here; the same call with true at the end yields a player
        // whose playWhenReady is already set.
        val player = controller.createPlayer(wavFile().toURI().toString(), false, 0, true, -1, emptyMap(), 1f, null, false)
        // The stop, prepare and start callbacks have all arrived by the time createPlayer returns,
        // before any looper idling.
        assertEquals(listOf("stopped", "prepared", "started"), calls)
        assertEquals(player, active)
        val exo = (player as ExoPlayerAdapter).exoPlayer
        idleUntil { exo.playbackState == Player.STATE_READY }
        assertEquals(Player.STATE_READY, exo.playbackState)
        assertEquals(1000L, player.duration)

        player.seekTo(500)
        player.play()
        // The position reads the seek target right away, without idling.
        assertEquals(500L, player.position)
        assertTrue(exo.playWhenReady)

        // The control bar becoming visible goes through the shared ControlsDispatcher; idle() runs
        // the posted handlers so the controller can move the captions.
        controls.dispatch(ControlsEventType.CONTROLBAR_VISIBILITY, ToggleEvent(object : AdAnalyticsTracker {}, true))
        shadowOf(Looper.getMainLooper()).idle()
        val subtitles = (view.findViewById<FrameLayout>(R.id.container_subtitles)).getChildAt(0)
        val dp = context.resources.displayMetrics.density
        // Captions move up by 48 - 16 = 32 dp; at density 2 that is -64 px, with 0.5 px tolerance.
        assertEquals(-(48 - 16) * dp, subtitles.translationY, 0.5f)

        controller.releasePlayer(true)
        // Releasing clears the active player, and onPlayerReset is the last callback.
        assertNull(active)
        assertEquals("reset", calls.last())

        // A player made to play from the start plays.
        val fromStart = controller.createPlayer(wavFile().toURI().toString(), true, 0, true, -1, emptyMap(), 1f, null, false)
        assertTrue((fromStart as ExoPlayerAdapter).exoPlayer.playWhenReady)
    }
}
