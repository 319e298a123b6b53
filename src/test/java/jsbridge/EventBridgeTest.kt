/*
 * Wires one EventBridge to a WebView under the JavaScript name PlaybackBridge. It parses messages
 * with PlayerStateEventParser and hands them to a PlaybackDispatcher that also hears an
 * AdEventBus, and all of them share one main-looper Handler. Listeners on ERROR and PLAY collect
 * what arrives. Tests send messages as a type ordinal with JSON, then check which listeners got
 * them, what an ad break holds back and that bad messages are dropped. JUnit makes a new instance
 * per test, so the lists start empty each time.
 */
package jsbridge

import android.os.Handler
import android.os.Looper
import android.webkit.WebView
import app.event.parser.EventParser
import app.event.parser.PlayerStateEventParser
import dispatch.AdEventBus
import dispatch.EventDispatcher
import dispatch.PlaybackDispatcher
import dispatch.PlaylistDispatcher
import events.ControlEvent
import events.FailureEvent
import events.SetupEvent
import eventtypes.AdEventType
import eventtypes.PlaybackEvent
import listeners.CueEventListener
import listeners.ErrorEventListener
import media.MediaDetails
import media.SourceType
import org.junit.Assert.assertEquals
import parser.ExceptionRegistry
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import player.AdAnalyticsTracker

@RunWith(RobolectricTestRunner::class)
class EventBridgeTest {
    private val main = Handler(Looper.getMainLooper())
    private val player = object : AdAnalyticsTracker {}
    private val ads = AdEventBus(main)
    private val playback = PlaybackDispatcher(main, PlaylistDispatcher(main), ads)
    // The parsers and dispatchers are raw Java subclasses of their generic bases.
    @Suppress("UNCHECKED_CAST")
    private val bridge = EventBridge(main, main, WebView(RuntimeEnvironment.getApplication()), "PlaybackBridge",
        PlaybackEvent::class.java, PlayerStateEventParser() as EventParser<PlaybackEvent>,
        arrayOf(playback as EventDispatcher<PlaybackEvent>))

    private val failures = mutableListOf<FailureEvent>()
    private val plays = mutableListOf<ControlEvent>()

    init {
        bridge.onControllerAttached(player)
        playback.addListener(PlaybackEvent.ERROR, CueEventListener { failures.add(it) })
        playback.addListener(PlaybackEvent.PLAY, ErrorEventListener { plays.add(it) })
    }

    /**
     * After onEvent the main looper is idled, so anything posted to the shared handler runs before
     * the asserts.
     */
    private fun send(type: Int, json: String) {
        bridge.onEvent(type, json)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun jsonMessageReachesTheListenersOfItsType() {
        // The generated script registers a player 'error' handler that calls the bridge's onEvent
        // with the type's ordinal and the stringified params, the same pair send passes.
        assertTrue(bridge.buildScript().contains(
            "playerInstance.on('error', function(params) { PlaybackBridge.onEvent(${PlaybackEvent.ERROR.ordinal}, JSON.stringify(params)); });"))
        send(PlaybackEvent.ERROR.ordinal, """{"message":"boom","code":42}""")
        assertEquals(1, failures.size)
        assertEquals("boom", failures[0].message)
        assertEquals(42, failures[0].code)
        // The player given to onControllerAttached in init is the one the event carries.
        assertSame(player, failures[0].player)
        assertTrue(plays.isEmpty())

        // During an ad break the playback dispatcher holds content events back, all but errors.
        ads.dispatch(AdEventType.AD_BREAK_START, SetupEvent(player, MediaDetails.PRE, SourceType.VAST))
        // Idled so the playback dispatcher has taken in the ad break before the next sends.
        shadowOf(Looper.getMainLooper()).idle()
        send(PlaybackEvent.PLAY.ordinal, """{"oldstate":"paused"}""")
        send(PlaybackEvent.ERROR.ordinal, """{"message":"again"}""")
        assertTrue(plays.isEmpty())
        assertEquals(2, failures.size)
    }

    @Test
    fun theLogBridgesErrorsCarryTheAttachedPlayer() {
        @Suppress("UNCHECKED_CAST")
        val log = LogEventBridge(main, main, WebView(RuntimeEnvironment.getApplication()), "LogBridge",
            PlayerStateEventParser() as EventParser<PlaybackEvent>, arrayOf(playback as EventDispatcher<PlaybackEvent>),
            ExceptionRegistry())
        log.onControllerAttached(player)
        // An error raised through the log bridge lands on the same playback dispatcher, so the
        // ERROR listener above gets exactly one failure.
        log.error("boom", null, 7)
        shadowOf(Looper.getMainLooper()).idle()
        assertSame(player, failures.single().player)
    }

    @Test
    fun unknownOrMalformedMessagesReachNoListener() {
        // values().size is one past the last ordinal and -1 is below the first; the third message
        // has a valid type but no JSON.
        send(PlaybackEvent.values().size, """{"message":"boom"}""")
        send(-1, "{}")
        send(PlaybackEvent.ERROR.ordinal, "not json")
        assertTrue(failures.isEmpty())
        // A valid message after them is still delivered, so the bad ones leave the bridge working.
        send(PlaybackEvent.PLAY.ordinal, """{"oldstate":"paused"}""")
        assertEquals(1, plays.size)
    }
}
