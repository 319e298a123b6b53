/*
 * Wires the player's event dispatchers to the view models and controllers that consume them, and
 * checks the state each consumer reaches after dispatched events. Every dispatcher is built on a
 * main-looper Handler, and each test idles that looper before asserting, so any work posted there
 * has run. controls() builds a full ControlsManager and creates the picture-in-picture manager,
 * which becomes the web player context's player state. The router and component-factory tests then
 * add lifecycle owners, the web view and its JavaScript interface on top, and check that the same
 * events are routed further.
 */
package app.player2

import android.os.Handler
import android.view.View
import android.widget.FrameLayout
import app.ads.AdViewController
import app.cylalix.DeferredQueue
import app.cylalix.ErrorPageLoader
import app.cylalix.OmAdSessionController
import app.cylalix.PositionMapper
import vast.VastVerification
import app.pip.PictureInPictureController
import app.webplayer.CallbackFactoryKt
import com.jwplayer.pub.api.configuration.ads.OmidConfig
import com.jwplayer.pub.api.configuration.ads.VmapAdvertisingConfig
import com.jwplayer.ui.views.ControlsContainerView
import com.longtailvideo.jwplayer.utils.lifecycle.LifecycleEventDispatcher
import events.AdBreakEvent
import events.AdBreakEvent2
import events.SourceEvent
import eventtypes.AdEventType
import javascript.JavascriptBridge
import media.MediaDetails
import media.SourceType
import util.OmSdkHelper
import player.SetupEvent as PlayerSetup
import android.os.Looper
import analytics.Analytics
import android.app.Activity
import android.content.Intent
import android.util.Rational
import android.view.accessibility.AccessibilityManager
import android.webkit.WebView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import org.robolectric.RuntimeEnvironment
import app.bridge2.WebResultBridge
import app.controls.AutoHideController
import app.controls.ControlsManager
import app.core.PlayerHandle
import app.event.parser.PlayerEventHandlers
import app.pip.PictureInPictureManager
import app.player3.AdStateModel
import app.webbridge.PlaybackStateModel
import app.webbridge.WebViewScriptRunner
import bridge.JsBridge
import com.jwplayer.lifecycle.LifecycleWrapper
import com.jwplayer.pub.view.JWPlayerView
import dispatch.AudioTrackDispatcher
import dispatch.BufferDispatcher
import dispatch.CaptionsDispatcher
import dispatch.QualityDispatcher
import dispatch.SeekRangeDispatcher
import dispatch.VolumeDispatcher
import events.ConfigEvent
import javax.inject.Provider
import jsbridge.LogEventBridge
import jsevents.PipEventBridge
import media.MediaSource
import model.PlayerModel
import org.robolectric.Robolectric
import playback.PauseReason
import playback.PlaybackControls
import ui.ControlRegion
import v4.CastSessionSource
import app.controls.HideScheduler
import app.webbridge.WebPlayerContext
import app.controls.ControlsPresenter
import app.player.events.PlayerEventRouter
import app.player3.ViewabilityMonitor
import app.webbridge.ScriptContext
import dispatch.ClickDispatcher
import dispatch.ConnectionDispatcher
import dispatch.MetadataDispatcher
import dispatch.SourceDispatcher
import display.FullscreenController
import events.EventType
import lifecycle.ViewListener
import listeners.ErrorEventListener
import monitor.MetadataHandler
import stores.EventMessageMetadataStore
import stores.InPlaylistMetadataStore
import stores.MetadataCache
import adclient.AdClientController
import android.widget.ProgressBar
import app.event.parser.EventConfig
import app.webplayer.ComponentFactory
import controllers.ControllerBinding
import controllers.WebViewPlayerController
import provider.ProviderParams
import tracking.StringProvider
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
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import player.AdAnalyticsTracker
import player.PlaybackState
import playerapi.PlayerState

@RunWith(RobolectricTestRunner::class)
class PlaybackToViewModelsTest {
    /**
     * One Handler on the main looper is shared by every dispatcher, so a single idle() runs
     * whatever any of them posted, in posting order.
     */
    private val main = Handler(Looper.getMainLooper())
    /**
     * An AdAnalyticsTracker with no overrides, passed only as the source of each event.
     */
    private val player = object : AdAnalyticsTracker {}
    private val ads = AdEventBus(main)
    private val playlist = PlaylistDispatcher(main)
    private val playback = PlaybackDispatcher(main, playlist, ads)
    private val setup = PlayerSetupDispatcher(main)
    private val controls = ControlsDispatcher(main)
    /**
     * Does nothing, so controls visibility changes only through the events the tests send.
     */
    private val noHide = object : HideScheduler {
        override fun scheduleHide() {}
        override fun cancelHide() {}
    }

    /**
     * Runs every task queued on the main looper. Assertions follow it so that posted deliveries
     * have reached their view models.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun playbackEventsReachTheStateAndErrorViewModels() {
        // An anonymous subclass instance of PlayerViewModel. Its live state comes from a
        // PlayerStateTracker on the same setup, playback, playlist and ad dispatchers.
        val stateModel = object : PlayerViewModel(controls, noHide, PlayerStateTracker(setup, playback, playlist, ads)) {}
        val errors = PlayerErrorViewModel(setup, controls, playback, playlist)
        // Configured before any event is sent. With no error yet, errorCode reads -1.
        errors.configure(PlayerConfig())

        playback.dispatch(PlaybackEvent.PLAY, ControlEvent(player, PlaybackState.PLAYING))
        idle()
        assertEquals(PlayerState.PLAYING, stateModel.liveState.value)
        assertEquals(-1, errors.errorCode.value)

        // An ERROR event moves the state model to ERROR, copies its message and code into the
        // error model and makes the controls visible.
        playback.dispatch(PlaybackEvent.ERROR, FailureEvent(player, "Cannot load", null, 232011))
        idle()
        assertEquals(PlayerState.ERROR, stateModel.liveState.value)
        assertEquals("Cannot load", errors.errorMessage.value)
        assertEquals(232011, errors.errorCode.value)
        assertEquals(true, errors.controlsVisible.value)

        // Moving to another playlist item clears the message to an empty string and hides the
        // controls again.
        playlist.dispatch(PlaylistEvent.PLAYLIST_ITEM, PlaylistItemEvent(player, 1, PlaylistItem("next", "")))
        idle()
        assertEquals("", errors.errorMessage.value)
        assertEquals(false, errors.controlsVisible.value)

        // A setup error from the setup dispatcher fills the same message and code as a playback
        // error does.
        setup.dispatch(PlayerEventType.SETUP_ERROR, ItemIndexEvent(player, "Invalid setup", 100012))
        idle()
        assertEquals("Invalid setup", errors.errorMessage.value)
        assertEquals(100012, errors.errorCode.value)

        // After detach, a later playback error leaves the last message unchanged, so the model no
        // longer follows the playback dispatcher.
        errors.detach()
        playback.dispatch(PlaybackEvent.ERROR, FailureEvent(player, "after detach", null, 1))
        idle()
        assertEquals("Invalid setup", errors.errorMessage.value)
    }

    @Test
    fun metadataAndNextUpFollowTheItemAndTheTime() {
        // A seek dispatcher local to this test, separate from the field of the same name that
        // controls() uses.
        val seek = SeekDispatcher(main, playlist, ads)
        val context = WebPlayerContext(null, null, null)
        val metadata = MetadataViewModel(context, playback, playlist, setup, controls, ads, FullscreenDispatcher(main), CastDispatcher(main))
        metadata.configure(PlayerConfig())
        val sent = mutableListOf<String>()
        var played = -1
        // The played lambda receives the index that next-up plays, and FeedEvents collects the
        // names of the analytics events into sent. The PlaybackController passed here does
        // nothing.
        val nextUp = NextUpViewModel(controls, playlist, seek, ViewabilityDispatcher(main), context, { played = it },
            Analytics(FeedEvents { name, _ -> sent += name }, "s1"), object : app.playback.PlaybackController {
                override fun pause() {}
                override fun resume() {}
                override fun seekTo(position: Double) {}
                override fun playItem(item: PlaylistItem?, index: Int, remainingSeconds: Int) {}
            }) { }
        nextUp.configure(PlayerConfig())
        val items = listOf(PlaylistItem("first", "one"), PlaylistItem("second", "two"))

        // The whole playlist first, then its first item. With two items, next-up points at index
        // 1.
        playlist.dispatch(PlaylistEvent.PLAYLIST, Playlist(player, items))
        playlist.dispatch(PlaylistEvent.PLAYLIST_ITEM, PlaylistItemEvent(player, 0, items[0]))
        idle()
        assertEquals("first", metadata.titleText.value)
        assertEquals("one", metadata.descriptionText.value)
        assertEquals(false, nextUp.controlsVisible.value)
        // The next-up card names the next item by its title and description.
        assertEquals("second", nextUp.titleText.value)
        assertEquals("two", nextUp.descriptionText.value)

        // Position 95 of 100 seconds leaves 5 seconds. That is the durationText value, and at this
        // point the card is shown.
        seek.dispatch(SeekEvent.TIME, PositionEvent2(player, 95.0, 100.0))
        idle()
        assertEquals(true, nextUp.controlsVisible.value)
        assertEquals(5, nextUp.durationText.value)

        // Playing the next item reports index 1, sends one feedClick and hides the card. No idle()
        // is needed before these checks, so all three happen in the call itself.
        nextUp.playNextItem()
        assertEquals(1, played)
        assertEquals(listOf("feedClick"), sent)
        assertEquals(false, nextUp.controlsVisible.value)

        // On the last item, a shorter next-up list has no item at that index: no next item.
        nextUp.onNextUpListLoaded(nextup.NextUpListEvent(listOf(PlaylistItem("related", "r"))))
        // Index 1 is past the end of the one-entry list just loaded, so titleText turns null
        // instead of keeping second.
        playlist.dispatch(PlaylistEvent.PLAYLIST_ITEM, PlaylistItemEvent(player, 1, items[1]))
        idle()
        assertEquals(null, nextUp.titleText.value)
    }

    /**
     * The fields below serve the controls, picture-in-picture, router, ad and component-factory
     * tests, and JUnit builds them anew for each test.
     */
    private val app = RuntimeEnvironment.getApplication()
    private val seek = SeekDispatcher(main, playlist, ads)
    /**
     * LifecycleRegistry.createUnsafe skips the main-thread check, so the registry can be built
     * while the field initialisers run.
     */
    private val lifecycle = LifecycleWrapper(object : LifecycleOwner {
        override val lifecycle: Lifecycle = LifecycleRegistry.createUnsafe(this)
    }.lifecycle)
    private val autoHide = AutoHideController(lifecycle, main, playback, playlist, ads, CastDispatcher(main),
        app.getSystemService(AccessibilityManager::class.java))
    private val webView = WebView(app)
    /**
     * calls records which PlaybackControls methods the picture-in-picture manager invokes. resumed
     * counts resume() calls on the cast session source.
     */
    private val calls = mutableListOf<String>()
    private var resumed = 0
    /**
     * Both are set inside controls(), which has to run before a test reads pip or web.
     */
    private lateinit var pip: PictureInPictureManager
    private lateinit var web: WebPlayerContext

    /**
     * Owns further dispatchers. The state model and the router read their audio track, cue,
     * caption, quality, seek and display streams from it.
     */
    private val handlers = PlayerEventHandlers(controls, playlist, seek, ViewabilityDispatcher(main), setup, playback, ads,
        FullscreenDispatcher(main), CastDispatcher(main), CaptionsDispatcher(main), QualityDispatcher(main),
        AudioTrackDispatcher(main), VolumeDispatcher(main), BufferDispatcher(main))
    /**
     * One playback state model, shared by the controls manager, the picture-in-picture manager,
     * the router and the component factory.
     */
    private val state = PlaybackStateModel(playback, ads, handlers.audioTrackEvents, handlers.cueEvents, handlers.captionEvents,
        playlist, handlers.qualityEvents, seek, handlers.seekEvents, controls, handlers.displayEvents, setup, PlayerConfig())

    /** The controls manager as the player sets it up, its view models configured. */
    private fun controls(): ControlsManager {
        // The context holds the shared state model, a player handle that returns false, a provider
        // that makes a new PlayerModel on each call, and a cue bridge on the web view. It is kept
        // in web for the router test.
        val context = WebPlayerContext(state, null, null).also { web = it }.apply {
            playerHolder.set(PlayerHandle { false })
            modelProvider = Provider { PlayerModel() }
            cuesHandler = WebResultBridge(main, webView)
        }
        val cast = object : CastSessionSource {
            override fun pause() {}
            // Only resume is counted, because the settings test measures whether hiding the
            // settings resumes through this source.
            override fun resume() { resumed++ }
            override fun seekTo(position: Double) {}
            override fun playItem(item: PlaylistItem?, index: Int, remainingSeconds: Int) {}
            override fun setPlaybackRate(rate: Float) {}
            override fun trackItem(item: PlaylistItem?, index: Int, countdownSeconds: Int) {}
            override fun startTracking() {}
            override fun stopTracking() {}
        }
        val adState = object : AdStateModel {
            override fun playAt(index: Int) {}
            override fun playIndex(index: Int) {}
        }
        // Fixed labels for the disabled, default, auto and audio tracks, an empty default title
        // and a countdown format of %d.
        val strings = object : config.TrackConfig {
            override fun getDisabledText() = "Off"
            override fun getDefaultText() = "Default"
            override fun getAutoLabel() = "Auto"
            override fun getAudioFallbackLabel() = "Audio"
            override fun getDefaultTitle() = ""
            override fun getCountdownFormat() = "%d"
        }
        // Built from the shared dispatchers, the cast source, the auto-hide controller and the ad
        // state. The tests read its per-region view models from configsByRegion.
        val manager = ControlsManager(strings, PlayerStateTracker(setup, playback, playlist, ads), MediaSource(), handlers,
            handlers, context, cast, main, autoHide, ArrayList(), null, null, null, SeekRangeDispatcher(main), adState, null,
            { }, { }, JsBridge(WebViewScriptRunner(webView, main)), { }, Analytics(FeedEvents { _, _ -> }, "s1"),
            object : app.webbridge.PlayerBridge {})
        // Drives playback through the recording PlaybackControls and follows the shared state
        // model and the playback and ad dispatchers.
        pip = PictureInPictureManager(object : PlaybackControls {
            override fun play() { calls += "play" }
            override fun pause() { calls += "pause" }
            override fun rewind() { calls += "rewind" }
            override fun fastForward() { calls += "fastForward" }
        }, manager, state, LogEventBridge(main, main, webView, "logs", null, arrayOf(), null), playback, ads,
            PipEventBridge(WebViewScriptRunner(webView, main)), JWPlayerView(app, null), Rational(16, 9),
            Rational(239, 100), lifecycle)
        // The context's player state becomes the picture-in-picture manager before configuration.
        // The looper is idled before and after onConfigLoaded, so posted set-up work has run when
        // the manager is returned.
        context.playerState.value = pip
        idle()
        manager.onConfigLoaded(PlayerConfig())
        idle()
        return manager
    }

    @Test
    fun playbackStateReachesTheControlViewModels() {
        val manager = controls()
        val center = manager.configsByRegion[ControlRegion.CENTER_CONTROLS] as PlayerViewModel2
        val controlbar = manager.configsByRegion[ControlRegion.CONTROLBAR] as PlayerViewModel3
        // Before any playback event, the centre controls show busy.
        assertEquals(true, center.busy.value)

        playback.dispatch(PlaybackEvent.PLAY, ControlEvent(player, PlaybackState.PLAYING))
        idle()
        assertEquals(PlayerState.PLAYING, controlbar.liveState.value)
        // While playing, pause is shown, play is hidden and busy is cleared.
        assertEquals(true, center.pauseVisible.value)
        assertEquals(false, center.playVisible.value)
        assertEquals(false, center.busy.value)

        // A time event at 40 of 100 seconds fills position and duration and enables seeking.
        seek.dispatch(SeekEvent.TIME, PositionEvent2(player, 40.0, 100.0))
        idle()
        assertEquals(40.0, controlbar.positionLive.value!!, 0.0)
        assertEquals(100.0, controlbar.durationLive.value!!, 0.0)
        assertEquals(true, controlbar.seekEnabledMutable.value)

        // PAUSE carries a ConfigEvent with PAUSED and reason UNKNOWN, and the play and pause
        // buttons swap back.
        playback.dispatch(PlaybackEvent.PAUSE, ConfigEvent(player, PlaybackState.PAUSED, PauseReason.UNKNOWN))
        idle()
        assertEquals(PlayerState.PAUSED, controlbar.liveState.value)
        assertEquals(true, center.playVisible.value)
        assertEquals(false, center.pauseVisible.value)
    }

    @Test
    fun hidingTheSettingsResumesOnlyPlaybackThatShowingThemPaused() {
        val settings = controls().configsByRegion[ControlRegion.SETTINGS_MENU] as PlaybackStateViewModel
        playback.dispatch(PlaybackEvent.PLAY, ControlEvent(player, PlaybackState.PLAYING))
        idle()
        // Showing and then hiding the settings during playback resumes once through the cast
        // source.
        settings.setControlsVisible(true)
        settings.setControlsVisible(false)
        assertEquals(1, resumed)

        // This time playback is paused before the settings open, so hiding them must not resume,
        // and the count stays 1.
        playback.dispatch(PlaybackEvent.PAUSE, ConfigEvent(player, PlaybackState.PAUSED, PauseReason.UNKNOWN))
        idle()
        settings.setControlsVisible(true)
        settings.setControlsVisible(false)
        assertEquals(1, resumed)
    }

    @Test
    fun pictureInPictureButtonsDrivePlayback() {
        val manager = controls()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Binding an activity enables the centre controls' picture-in-picture button, and
        // broadcasts to the package name now drive PlaybackControls.
        pip.setActivity(activity, null)
        val center = manager.configsByRegion[ControlRegion.CENTER_CONTROLS] as PlayerViewModel2
        assertTrue(center.pipEnabled)

        // Five states are sent in the player_state extra. The expected list fixes the order of
        // calls they cause, and one of the five causes no call.
        for (state in listOf(1, 0, 3, 4, 2)) {
            activity.sendBroadcast(Intent(activity.packageName).putExtra("player_state", state))
        }
        idle()
        assertEquals(listOf("play", "pause", "rewind", "fastForward"), calls)

        // With the activity unbound, a further broadcast adds no call, and pipEnabled turns off.
        pip.setActivity(null, null)
        activity.sendBroadcast(Intent(activity.packageName).putExtra("player_state", 1))
        idle()
        assertEquals(4, calls.size)
        assertEquals(false, center.pipEnabled)
    }

    @Test
    fun routerTakesTheSetupAndRoutesPlaybackToListenerAndControls() {
        val manager = controls()
        // A lifecycle owner for the router alone, separate from the lifecycle field used by the
        // monitor and the auto-hide controller.
        val owner = object : LifecycleOwner { override val lifecycle = LifecycleRegistry.createUnsafe(this) }
        val view = JWPlayerView(app, null)
        val seen = mutableListOf<String>()
        val viewListener = object : ViewListener {
            override fun onCreated() { seen += "created" }
            override fun onResumed() { seen += "resumed" }
            override fun onPaused() { seen += "paused" }
        }
        // Watches the shared lifecycle and view. Its listeners list shows what the router
        // registers on it.
        val monitor = ViewabilityMonitor(lifecycle, view, ScriptContext(WebViewScriptRunner(webView, main)), setup, ads)
        // Besides the shared dispatchers, the router takes a setup callback that appends setup to
        // seen, the view listener, the monitor, the controls manager, a presenter and the pip
        // manager. The null slots leave optional parts out.
        val router = PlayerEventRouter(LifecycleWrapper(owner.lifecycle), main, view, webView, web, { seen += "setup" }, state,
            FullscreenController(), null, InPlaylistMetadataStore(), null,
            EventMessageMetadataStore(), null, null, viewListener, monitor, null, ViewabilityDispatcher(main), playback, ads,
            handlers.audioTrackEvents, handlers.cueEvents, handlers.captionEvents, controls, MetadataDispatcher(main, playlist, ads),
            playlist, handlers.qualityEvents, ConnectionDispatcher(main), ClickDispatcher(main), SourceDispatcher(main), seek,
            ViewabilityDispatcher(main), handlers.seekEvents, setup, FullscreenDispatcher(main), CastDispatcher(main), manager,
            autoHide, ControlsPresenter(ControlsContainerView(app), main, manager, owner), pip,
            MetadataCache().also { MetadataHandler().register(it) }, null, null, null, null, null, null, null, null, null)
        // The owner is resumed before setConfig. The order in seen shows created and resumed
        // reaching the view listener before the setup callback runs.
        owner.lifecycle.currentState = Lifecycle.State.RESUMED
        router.setConfig(PlayerConfig())
        val played = object : ErrorEventListener { override fun onControl(event: ControlEvent) { seen += "play" } }
        // addEventListener returns true once the PLAY listener is accepted.
        assertTrue(router.addEventListener(EventType.PLAY, played))
        idle()
        // After configuration, the router has registered two listeners on the monitor.
        assertEquals(2, monitor.listeners.size)

        playback.dispatch(PlaybackEvent.PLAY, ControlEvent(player, PlaybackState.PLAYING))
        idle()
        val controlbar = manager.configsByRegion[ControlRegion.CONTROLBAR] as PlayerViewModel3
        assertEquals(PlayerState.PLAYING, controlbar.liveState.value)
        // One PLAY dispatch reaches both the control bar view model and the added listener.
        assertEquals(listOf("created", "resumed", "setup", "play"), seen)

        // The listener is removed before the owner is destroyed, so the next PLAY adds only
        // paused, from the view listener. The two sizes sum to zero, so the monitor's listeners
        // and the manager's region map are both emptied.
        assertTrue(router.removeEventListener(EventType.PLAY, played))
        owner.lifecycle.currentState = Lifecycle.State.DESTROYED
        playback.dispatch(PlaybackEvent.PLAY, ControlEvent(player, PlaybackState.PLAYING))
        idle()
        assertEquals(listOf("created", "resumed", "setup", "play", "paused"), seen)
        assertEquals(0, monitor.listeners.size + manager.configsByRegion.size)
    }

    @Test
    fun vmapAdConfigIsReadAndAdBreakEventsReachTheAdControllers() {
        // The last argument is the ad label template. The impression below fills it to Ad 2 of 3.
        val vmap = VmapAdvertisingConfig(OmidConfig(true, null, null), null, null, null, "Ad __AD_POD_CURRENT__ of __AD_POD_LENGTH__")
        val config = PlayerConfig.Builder().advertisingConfig(vmap).build()
        // The tracker returns this config, so any controller that reads getPlayerConfig sees the
        // VMAP setup.
        val tracker = object : AdAnalyticsTracker { override fun getPlayerConfig() = config }
        val container = FrameLayout(app)
        val playerControls = ControlsContainerView(app)
        val noPip = object : PictureInPictureController {
            override fun setActivity(activity: Activity?, actionBar: androidx.appcompat.app.ActionBar?) {}
            override fun isActive() = false
            override fun isSupported() = false
            override fun enterPip() = false
            override fun exitPip() = false
        }
        // Takes the ad config, the container and the player controls that it swaps with the ad
        // overlay. adView is that overlay.
        val overlay = AdViewController(vmap, container, playerControls, { }, ads,
            FullscreenDispatcher(main) as dispatch.EventRegistry<eventtypes.FullscreenEvent>, controls,
            tracker, noPip, JavascriptBridge(WebViewScriptRunner(webView, main)), { }, autoHide).adView
        val destroy = LifecycleEventDispatcher(object : LifecycleOwner {
            override val lifecycle: Lifecycle = LifecycleRegistry.createUnsafe(this)
        }.lifecycle)
        // Open Measurement reads the VMAP setup as VAST and measures an ad that names a verification.
        OmAdSessionController(View(app), "4", app, ads, VolumeDispatcher(main), FullscreenDispatcher(main), setup,
            ErrorPageLoader(app, CallbackFactoryKt(), destroy), destroy, object : app.cylalix.MediaHost {}, PositionMapper(),
            OmSdkHelper(), DeferredQueue())
        // The setup event hands the tracker and config to the controllers before any ad event.
        setup.dispatch(PlayerEventType.SETUP, PlayerSetup(tracker, config))

        // A pre-roll VAST break starts: the player controls go, and the overlay shows Loading ad
        // until timing arrives.
        ads.dispatch(AdEventType.AD_BREAK_START, events.SetupEvent(tracker, MediaDetails.PRE, SourceType.VAST))
        idle()
        assertEquals(View.GONE to View.VISIBLE, playerControls.visibility to overlay.visibility)
        assertEquals("Loading ad", overlay.timeText.text.toString())

        // The impression carries pod length 3 and position 2, which fill the template, plus one
        // verification entry.
        ads.dispatch(AdEventType.AD_IMPRESSION, AdBreakEvent(tracker, MediaDetails.PRE, "t", null, null, "d", SourceType.VAST,
            null, null, null, "Ad", null, null, null, null, null, null, null, null, null, null, null, 3, 2, null, null,
            listOf(VastVerification("v", "https://verify.example/v.js", "p", emptyList())), 5))
        // 12.4 seconds into a 30-second ad leaves 30 - 12.4 = 17.6, shown as 18s. The progress bar
        // works in milliseconds: 12400 of 30000.
        ads.dispatch(AdEventType.AD_TIME, AdBreakEvent2(tracker, SourceType.VAST, null, 30.0, 12.4, 0, ""))
        idle()
        assertEquals("Ad 2 of 3 18s", overlay.timeText.text.toString())
        assertEquals(12400 to 30000, overlay.progressBar.progress to overlay.progressBar.max)

        // The end of the break shows the player controls again and hides the overlay.
        ads.dispatch(AdEventType.AD_BREAK_END, SourceEvent(tracker, MediaDetails.PRE, SourceType.VAST))
        idle()
        assertEquals(View.VISIBLE to View.GONE, playerControls.visibility to overlay.visibility)
        assertEquals(listOf("publishLoadedEvent", "firstQuartile"), f0.d_2.a().events())
    }

    @Test
    fun componentFactoryBindsItsControllersToThePage() {
        // The setup and playlist dispatchers each fill two slots, and the same Buses object is
        // passed twice to EventConfig.
        val buses = EventConfig.Buses(seek, ads, playback, setup, setup, controls, playlist, playlist, handlers.audioTrackEvents)
        val config = EventConfig(EventConfig.Core(emptyList(), playback, handlers.qualityEvents, handlers.captionEvents), buses, buses)
        val listeners = mutableListOf<AdAnalyticsTracker.ControllerListener>()
        val view = JWPlayerView(app, null)
        // createComponents returns the controllers it builds for the page and adds listeners to
        // the list it is given.
        val built = ComponentFactory.createComponents(lifecycle, webView, main, app, view, model.PlayerConfig(false), config,
            state, StringProvider { "" }, ProviderParams(null, null), null, false, listeners, null, { }, SeekRangeDispatcher(main), null)
        idle()
        assertEquals(3, built.size)
        // The first registered listener is an AdClientController and the second is not. The
        // WebViewPlayerController entries in listeners equal the returned list.
        assertEquals(listOf(true, false), listeners.take(2).map { it is AdClientController })
        assertEquals(built, listeners.filterIsInstance<WebViewPlayerController>())
        // Counts the player view's child progress bars whose visibility is 0, which is
        // View.VISIBLE.
        fun loading() = (0 until view.childCount).count { view.getChildAt(it).let { v -> v is ProgressBar && v.visibility == 0 } }

        // The binding the factory added to the web view as PlayerController2. Calling it directly
        // acts as the page would.
        val page = shadowOf(webView).getJavascriptInterface("PlayerController2") as ControllerBinding
        // pause from the page shows one loading spinner in the player view, and start hides it
        // again.
        page.pause()
        idle()
        assertEquals(1, loading())
        page.start()
        idle()
        assertEquals(0, loading())
    }
}
