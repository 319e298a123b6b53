package app.player2

import android.os.Handler
import android.os.Looper
import analytics.Analytics
import app.controls.HideScheduler
import app.webbridge.WebPlayerContext
import feed.FeedEvents
import app.playerstate.PlayerStateTracker
import com.jwplayer.pub.api.configuration.PlayerConfig
import com.jwplayer.pub.api.media.playlists.PlaylistItem
import dispatch.AdEventBus
import dispatch.CastDispatcher
import dispatch.FullscreenDispatcher
import dispatch.SeekDispatcher
import dispatch.ViewabilityDispatcher
import dispatch.ControlsDispatcher
import dispatch.PlaybackDispatcher
import dispatch.PlayerSetupDispatcher
import dispatch.PlaylistDispatcher
import events.ControlEvent
import events.FailureEvent
import events.ItemIndexEvent
import events.PlaylistEvent as Playlist
import events.PlaylistItemEvent
import events.PositionEvent2
import eventtypes.PlaybackEvent
import eventtypes.PlayerEventType
import eventtypes.PlaylistEvent
import eventtypes.SeekEvent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import player.AdAnalyticsTracker
import player.PlaybackState
import playerapi.PlayerState

@RunWith(RobolectricTestRunner::class)
class PlaybackToViewModelsTest {
    private val main = Handler(Looper.getMainLooper())
    private val player = object : AdAnalyticsTracker {}
    private val ads = AdEventBus(main)
    private val playlist = PlaylistDispatcher(main)
    private val playback = PlaybackDispatcher(main, playlist, ads)
    private val setup = PlayerSetupDispatcher(main)
    private val controls = ControlsDispatcher(main)
    private val noHide = object : HideScheduler {
        override fun scheduleHide() {}
        override fun cancelHide() {}
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun playbackEventsReachTheStateAndErrorViewModels() {
        val stateModel = object : PlayerViewModel(controls, noHide, PlayerStateTracker(setup, playback, playlist, ads)) {}
        val errors = PlayerErrorViewModel(setup, controls, playback, playlist)
        errors.configure(PlayerConfig())

        playback.dispatch(PlaybackEvent.PLAY, ControlEvent(player, PlaybackState.PLAYING))
        idle()
        assertEquals(PlayerState.PLAYING, stateModel.liveState.value)
        assertEquals(-1, errors.errorCode.value)

        playback.dispatch(PlaybackEvent.ERROR, FailureEvent(player, "Cannot load", null, 232011))
        idle()
        assertEquals(PlayerState.ERROR, stateModel.liveState.value)
        assertEquals("Cannot load", errors.errorMessage.value)
        assertEquals(232011, errors.errorCode.value)
        assertEquals(true, errors.controlsVisible.value)

        playlist.dispatch(PlaylistEvent.PLAYLIST_ITEM, PlaylistItemEvent(player, 1, PlaylistItem("next", "")))
        idle()
        assertEquals("", errors.errorMessage.value)
        assertEquals(false, errors.controlsVisible.value)

        setup.dispatch(PlayerEventType.SETUP_ERROR, ItemIndexEvent(player, "Invalid setup", 100012))
        idle()
        assertEquals("Invalid setup", errors.errorMessage.value)
        assertEquals(100012, errors.errorCode.value)

        errors.detach()
        playback.dispatch(PlaybackEvent.ERROR, FailureEvent(player, "after detach", null, 1))
        idle()
        assertEquals("Invalid setup", errors.errorMessage.value)
    }

    @Test
    fun metadataAndNextUpFollowTheItemAndTheTime() {
        val seek = SeekDispatcher(main, playlist, ads)
        val context = WebPlayerContext(null, null, null)
        val metadata = MetadataViewModel(context, playback, playlist, setup, controls, ads, FullscreenDispatcher(main), CastDispatcher(main))
        metadata.configure(PlayerConfig())
        val sent = mutableListOf<String>()
        var played = -1
        val nextUp = NextUpViewModel(controls, playlist, seek, ViewabilityDispatcher(main), context, { played = it },
            Analytics(FeedEvents { name, _ -> sent += name }, "s1"), object : app.playback.PlaybackController {
                override fun pause() {}
                override fun resume() {}
                override fun seekTo(position: Double) {}
                override fun playItem(item: PlaylistItem?, index: Int, remainingSeconds: Int) {}
            }) { }
        nextUp.configure(PlayerConfig())
        val items = listOf(PlaylistItem("first", "one"), PlaylistItem("second", "two"))

        playlist.dispatch(PlaylistEvent.PLAYLIST, Playlist(player, items))
        playlist.dispatch(PlaylistEvent.PLAYLIST_ITEM, PlaylistItemEvent(player, 0, items[0]))
        idle()
        assertEquals("first", metadata.titleText.value)
        assertEquals("one", metadata.descriptionText.value)
        assertEquals(false, nextUp.controlsVisible.value)

        seek.dispatch(SeekEvent.TIME, PositionEvent2(player, 95.0, 100.0))
        idle()
        assertEquals(true, nextUp.controlsVisible.value)
        assertEquals(5, nextUp.durationText.value)

        nextUp.playNextItem()
        assertEquals(1, played)
        assertEquals(listOf("feedClick"), sent)
        assertEquals(false, nextUp.controlsVisible.value)
    }
}
