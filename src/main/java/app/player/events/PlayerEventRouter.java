/*
 * Routes the player's public control and event-subscription calls to a set of injected
 * dispatchers, stores and controllers, and mirrors host visibility changes onto them. The
 * constructor stores every collaborator, passes the router to the lifecycle wrapper, queues the
 * setup task on the handler and sends onCreated to the view listener. addEventListener and
 * removeEventListener map each EventType to one dispatcher and sub-event, or to a metadata store's
 * listener set. onShow and onDestroy form a pair around the viewability monitor: onShow adds two
 * dispatchers and resumes lifecycle listeners, and onDestroy removes them, queues the
 * picture-in-picture clear and tears down per-view control and metadata state. Config, live flag
 * and playback rate are all read from the one shared PlaybackStateModel.
 */
package app.player.events;

import android.os.Handler;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import api.AdSink;
import api.CaptionSink;
import api.PlayerControl;

import com.jwplayer.lifecycle.LifecycleWrapper;
import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.jwplayer.pub.api.media.playlists.ExternalMetadata;
import com.jwplayer.pub.view.JWPlayerView;

import app.controls.AutoHideController;
import app.controls.ControlsManager;
import app.controls.ControlsPresenter;

import core.AdapterHolder;
import javascript.ClickThroughHandler;
import core.ConfigHolder;
import javascript.JavascriptBridge;
import core.LayoutHolder;
import core.SessionHolder;
import core.SessionLoader;
import core.SetupTask;

import app.cues.CueMetadataHandler;

import dispatch.AdEventBus;
import dispatch.AudioTrackDispatcher;
import dispatch.BufferDispatcher;
import dispatch.CaptionsDispatcher;
import dispatch.CastDispatcher;
import dispatch.ClickDispatcher;
import dispatch.ConnectionDispatcher;
import dispatch.ControlsDispatcher;
import dispatch.FullscreenDispatcher;
import dispatch.MetadataDispatcher;
import dispatch.PlaybackDispatcher;
import dispatch.PlayerSetupDispatcher;
import dispatch.PlaylistDispatcher;
import dispatch.QualityDispatcher;
import dispatch.SeekDispatcher;
import dispatch.SourceDispatcher;
import dispatch.ViewabilityDispatcher;
import dispatch.VolumeDispatcher;

import display.FullscreenController;

import events.EventType;
import events.Listener;

import eventtypes.AdEventType;
import eventtypes.AudioTrackEvent;
import eventtypes.BufferEvent;
import eventtypes.CaptionEvent;
import eventtypes.CastEventType;
import eventtypes.ClickEvent;
import eventtypes.ConnectionEvent;
import eventtypes.ControlsEventType;
import eventtypes.FullscreenEvent;
import eventtypes.MetadataEvent;
import eventtypes.PlaybackEvent;
import eventtypes.PlayerEventType;
import eventtypes.PlaylistEvent;
import eventtypes.QualityEvent;
import eventtypes.SeekEvent;
import eventtypes.SourceEvent;
import eventtypes.ViewabilityEvent;
import eventtypes.VolumeEventType;

import fullscreen.FullscreenHost;

import app.hooks.LifecycleHooks;
import app.hooks.LifecycleListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

import jsbridge.LogEventBridge;

import lifecycle.PlayerLifecycleListener;
import lifecycle.ViewListener;

import metadata.EventMessageMetadataListener;
import metadata.ExternalMetadataListener;
import metadata.TimedMetadataListener;

import app.player3.EventLogger;
import monitor.MetadataHandler;
import app.player3.ViewabilityMonitor;

import app.pip.PictureInPictureController;

import session.MetadataSession;

import stores.EventMessageMetadataStore;
import stores.InPlaylistMetadataStore;
import stores.MetadataCache;

import app.player2.BaseViewModel;

import app.webbridge.PlaybackStateModel;
import app.webbridge.PlaylistItemBridge;
import app.webbridge.WebPlayerContext;

/**
 * Acts both as the host-lifecycle receiver (onShow, onHide, onDestroy, onReset) and as the
 * PlayerControl facade, so one object links visibility changes to the same dispatchers that hold
 * the public subscriptions.
 */
public final class PlayerEventRouter implements LifecycleListener, PlayerControl {
    /**
     * Every deferred step runs through this handler: the setup task's start in the constructor and
     * the picture-in-picture clear in scheduleClear.
     */
    private final Handler handler;
    private final JavascriptBridge eventBus;
    private final ClickThroughHandler analytics;
    private final ConfigHolder configHolder;
    private final LayoutHolder layoutHolder;
    private final AdapterHolder adapterHolder;
    private final SessionHolder sessionHolder;
    private final SessionLoader sessionLoader;
    private JWPlayerView playerView;
    private WebView webView;
    /**
     * Gets each new config in setConfig and the fullscreen state in setFullscreen, including the
     * analytics "fullscreen" message.
     */
    private WebPlayerContext controller;
    private final SetupTask setupTask;
    /**
     * Backing store shared by getConfig, isLive and getPlaybackRate; of these members only
     * setConfig writes it, and only its config field.
     */
    private PlaybackStateModel state;
    /**
     * Only its host is read here; a null host makes setFullscreen skip the host notification.
     */
    private FullscreenController fullscreenController;
    /**
     * Holds the external metadata cues set by setExternalMetadata and the listener set that
     * EXTERNAL_METADATA subscriptions go into.
     */
    private CueMetadataHandler metadataSink;
    private MetadataHandler metadataHandler;
    private EventLogger mediaAdapter;
    private PlaylistItemBridge cueHolder;
    /**
     * Its listener set takes IN_PLAYLIST_TIMED_METADATA subscriptions directly, with no dispatcher
     * in between.
     */
    private InPlaylistMetadataStore inPlaylistMetadata;
    /**
     * Its listener set takes EVENT_MESSAGE_METADATA subscriptions directly, with no dispatcher in
     * between.
     */
    private EventMessageMetadataStore eventMessageMetadata;
    private AdSink adSink;
    private CaptionSink captionSink;
    /**
     * The one lifecycle listener registered by the constructor; it gets onCreated, onResumed and
     * onPaused.
     */
    private ViewListener viewListener;
    /**
     * Its listeners collection holds viewableTracker and viewableEvents from each onShow until
     * onDestroy.
     */
    private ViewabilityMonitor observerRegistry;
    private LogEventBridge shareController;
    /**
     * Registered with the monitor alongside viewableEvents, but no EventType routes subscriptions
     * to it; it comes from the constructor's viewableSession parameter.
     */
    private ViewabilityDispatcher viewableTracker;
    /**
     * Receives the PLAY, PAUSE, BUFFER, IDLE, WARNING, ERROR, COMPLETE, FIRST_FRAME and
     * PLAYBACK_RATE_CHANGED subscriptions; it comes from the mediaEvents parameter.
     */
    private PlaybackDispatcher playbackEvents;
    private AdEventBus adEvents;
    private AudioTrackDispatcher audioTrackEvents;
    private BufferDispatcher bufferEvents;
    private CaptionsDispatcher captionEvents;
    private ControlsDispatcher controlsEvents;
    private MetadataDispatcher metaEvents;
    private PlaylistDispatcher playlistEvents;
    private QualityDispatcher qualityEvents;
    /**
     * Serves the RELATED_PLAY, RELATED_CLOSE and RELATED_OPEN types, under ConnectionEvent keys.
     */
    private ConnectionDispatcher relatedEvents;
    /**
     * Serves the SHARING_CLICK, SHARING_CLOSE and SHARING_OPEN types, under ClickEvent keys.
     */
    private ClickDispatcher sharingEvents;
    /**
     * Serves PIP_OPEN and PIP_CLOSE, under SourceEvent keys.
     */
    private SourceDispatcher pipEvents;
    private SeekDispatcher seekEvents;
    /**
     * The dispatcher behind VIEWABLE subscriptions; it receives monitor updates only while it is
     * in the monitor's listeners.
     */
    private ViewabilityDispatcher viewableEvents;
    private VolumeDispatcher volumeEvents;
    private PlayerSetupDispatcher readyEvents;
    private FullscreenDispatcher fullscreenEvents;
    private CastDispatcher castEvents;
    private ControlsManager playlistStore;
    private AutoHideController playlistController;
    /**
     * setConfig uses both its model and its controller, and onDestroy detaches the view models
     * held in its model.
     */
    private ControlsPresenter playerStore;
    /**
     * Decides in onHide whether listeners are paused, and has its activity reset to null by
     * clearPending.
     */
    private PictureInPictureController pendingClearer;
    /**
     * onDestroy disconnects it from its session output and its owner and nulls its three
     * references.
     */
    private MetadataCache metadataCache;
    /**
     * Iteration works on a snapshot, so a listener that adds or removes listeners inside
     * onCreated, onResumed or onPaused neither throws ConcurrentModificationException nor changes
     * the pass already under way; adding the same listener twice keeps one entry.
     */
    private CopyOnWriteArraySet<PlayerLifecycleListener> listeners = new CopyOnWriteArraySet<PlayerLifecycleListener>();

    /**
     * Parameter names do not always match the fields they fill, for example viewableSession goes
     * to viewableTracker, mediaEvents to playbackEvents and pendingClearer to the
     * picture-in-picture controller, so follow the assignments below when rewiring.
     */
    public PlayerEventRouter(LifecycleWrapper lifecycleStore, Handler handler, JWPlayerView playerView, WebView webView, WebPlayerContext webPlayerController, SetupTask setupTask, PlaybackStateModel playbackStateModel, FullscreenController fullscreenController, CueMetadataHandler cueMetadataHandler, InPlaylistMetadataStore inPlaylistMetadataStore, PlaylistItemBridge playlistItemBridge, EventMessageMetadataStore eventMessageMetadataStore, AdSink adSink, CaptionSink captionSink, ViewListener viewListener, ViewabilityMonitor viewabilityMonitor, LogEventBridge shareController, ViewabilityDispatcher viewableSession, PlaybackDispatcher mediaEvents, AdEventBus adEventBus, AudioTrackDispatcher audioTrackEvents, BufferDispatcher bufferEvents, CaptionsDispatcher captionEvents, ControlsDispatcher controlsEvents, MetadataDispatcher metaEvents, PlaylistDispatcher playlistEvents, QualityDispatcher qualityEvents, ConnectionDispatcher relatedEvents, ClickDispatcher sharingEvents, SourceDispatcher pipEvents, SeekDispatcher seekEvents, ViewabilityDispatcher viewableEvents, VolumeDispatcher volumeEvents, PlayerSetupDispatcher readyEvents, FullscreenDispatcher fullscreenEvents, CastDispatcher castEvents, ControlsManager playlistStore, AutoHideController playlistController, ControlsPresenter playerStore, PictureInPictureController pendingClearer, MetadataCache metadataCache, MetadataHandler metadataHandler, JavascriptBridge eventBus, ClickThroughHandler analytics, ConfigHolder configHolder, LayoutHolder layoutHolder, AdapterHolder adapterHolder, EventLogger mediaAdapter, SessionHolder sessionHolder, SessionLoader sessionLoader) {
        this.handler = handler;
        this.playerView = playerView;
        this.webView = webView;
        this.controller = webPlayerController;
        this.setupTask = setupTask;
        this.fullscreenController = fullscreenController;
        this.state = playbackStateModel;
        this.metadataSink = cueMetadataHandler;
        this.metadataHandler = metadataHandler;
        this.eventBus = eventBus;
        this.analytics = analytics;
        this.mediaAdapter = mediaAdapter;
        this.sessionHolder = sessionHolder;
        this.cueHolder = playlistItemBridge;
        this.inPlaylistMetadata = inPlaylistMetadataStore;
        this.eventMessageMetadata = eventMessageMetadataStore;
        this.adSink = adSink;
        this.captionSink = captionSink;
        this.viewListener = viewListener;
        this.observerRegistry = viewabilityMonitor;
        this.shareController = shareController;
        this.viewableTracker = viewableSession;
        this.playbackEvents = mediaEvents;
        this.adEvents = adEventBus;
        this.audioTrackEvents = audioTrackEvents;
        this.bufferEvents = bufferEvents;
        this.captionEvents = captionEvents;
        this.controlsEvents = controlsEvents;
        this.metaEvents = metaEvents;
        this.playlistEvents = playlistEvents;
        this.qualityEvents = qualityEvents;
        this.relatedEvents = relatedEvents;
        this.sharingEvents = sharingEvents;
        this.pipEvents = pipEvents;
        this.seekEvents = seekEvents;
        this.viewableEvents = viewableEvents;
        this.volumeEvents = volumeEvents;
        this.readyEvents = readyEvents;
        this.fullscreenEvents = fullscreenEvents;
        this.castEvents = castEvents;
        this.playlistStore = playlistStore;
        this.playlistController = playlistController;
        this.playerStore = playerStore;
        this.pendingClearer = pendingClearer;
        this.metadataCache = metadataCache;
        this.configHolder = configHolder;
        this.layoutHolder = layoutHolder;
        this.adapterHolder = adapterHolder;
        this.sessionLoader = sessionLoader;
        // Passes this router to the lifecycle wrapper once all the fields above are set, so
        // anything that calls back into the router later finds them filled.
        lifecycleStore.a(this);
        // Posting means start runs later from the handler's queue, not inside this constructor, so
        // a caller that holds the new router cannot assume setup has begun.
        handler.post(setupTask::start);
        // The view listener has to be in the set before notifyCreated runs; it is the only entry
        // at this point, so it alone gets onCreated.
        this.listeners.add(viewListener);
        this.notifyCreated();
    }

    /**
     * Sends onCreated to every listener in the set; only the constructor calls it, so it fires
     * once per router.
     */
    private void notifyCreated() {
        for (PlayerLifecycleListener listener : this.listeners) {
            listener.onCreated();
        }
    }

    /**
     * Undoes what onShow registers and releases per-view state: the picture-in-picture clear is
     * queued, both viewability dispatchers leave the monitor, control view models are detached,
     * and the metadata cache is cut from its session and owner.
     */
    @Override
    public final void onDestroy() {
        // Only queued here, so the picture-in-picture controller is cleared after onDestroy
        // returns and after any work already posted on the handler.
        this.scheduleClear();
        // Reverses the two adds in onShow, so the monitor stops delivering to these dispatchers
        // until the next onShow.
        this.observerRegistry.listeners.remove(this.viewableTracker);
        this.observerRegistry.listeners.remove(this.viewableEvents);
        // Each view model is detached before the map is cleared; clearing alone would leave them
        // attached with nothing left holding them here.
        ControlsManager controlsManager = this.playerStore.model;
        for (BaseViewModel baseViewModel : controlsManager.configsByRegion.values()) {
            baseViewModel.detach();
        }
        controlsManager.configsByRegion.clear();
        MetadataCache metadataCache = this.metadataCache;
        MetadataSession metadataSession = metadataCache.session;
        // A cache that never got a session skips the output unhook, but the owner is still
        // unregistered below.
        if (metadataSession != null) {
            metadataSession.getOutput().setListener(null);
        }
        // owner is dereferenced with no null check and is nulled just after, so this step expects
        // owner to be set each time onDestroy runs.
        metadataCache.owner.unregister(metadataCache);
        metadataCache.owner = null;
        metadataCache.session = null;
        metadataCache.callback = null;
    }

    @Override
    public final PlayerConfig getConfig() {
        // Returns whatever the shared model holds, which after any setConfig call is the most
        // recent config passed in.
        return this.state.config;
    }

    @Override
    public final void setFullscreen(boolean toggled, boolean forced) {
        // forced goes only to the host and toggled only to the web controller and analytics
        // message, so setFullscreen(true, false) enters fullscreen on the web side while the host
        // is told false.
        FullscreenController fullscreenController = this.fullscreenController;
        FullscreenHost fullscreenHost = fullscreenController.host;
        if (fullscreenHost != null) {
            fullscreenHost.onFullscreenChanged(forced);
        }
        // Runs whether or not a host is attached, so the web side and analytics always get
        // toggled.
        WebPlayerContext webPlayerContext = this.controller;
        webPlayerContext.fullscreenController.setFullscreen(toggled);
        // The "fullscreen" event sent through the analytics bridge carries the same value given to
        // the fullscreen controller, so both report one state.
        webPlayerContext.analyticsBridge.getSender().send("fullscreen", toggled);
    }

    @Override
    public final boolean isLive() {
        // Read straight from the shared model; this class never writes it.
        return this.state.live;
    }

    @Override
    public final void setConfig(@NonNull PlayerConfig playerConfig) {
        // The shared model is written first, so getConfig already returns the new config while the
        // presenter and web controller below react to it.
        this.state.config = playerConfig;
        // The presenter's model gets the config, then the controller's visible regions are taken
        // from it, and only then is a refresh requested, so the refresh sees both updates.
        ControlsPresenter controlsPresenter = this.playerStore;
        controlsPresenter.model.onConfigLoaded(playerConfig);
        controlsPresenter.controller.visibleRegions = playerConfig.n().h();
        controlsPresenter.requestRefresh();
        // The web controller is updated last, after the native controls have been refreshed.
        this.controller.applyConfig(playerConfig);
    }

    @Override
    public final double getPlaybackRate() {
        // Read straight from the shared model; this class never writes it.
        return this.state.playbackRate;
    }

    @Override
    public final boolean addEventListener(@NonNull EventType eventType, @NonNull Listener listener) {
        switch (eventType) {
            // Example: RELATED_PLAY adds the listener under ConnectionEvent.PLAY in relatedEvents,
            // and removeEventListener must use the same pair to take it out.
            case RELATED_PLAY:
                return this.relatedEvents.addListener(ConnectionEvent.PLAY, listener);
            case RELATED_CLOSE:
                return this.relatedEvents.addListener(ConnectionEvent.CLOSE, listener);
            case RELATED_OPEN:
                return this.relatedEvents.addListener(ConnectionEvent.OPEN, listener);
            case CAPTION_TEXT:
                return this.captionEvents.addListener(CaptionEvent.CAPTION_TEXT, listener);
            case CAPTIONS_LIST:
                return this.captionEvents.addListener(CaptionEvent.CAPTIONS_LIST, listener);
            case CAPTIONS_CHANGED:
                return this.captionEvents.addListener(CaptionEvent.CAPTIONS_CHANGED, listener);
            case META:
                return this.metaEvents.addListener(MetadataEvent.META, listener);
            case METADATA_CUE_PARSED:
                return this.metaEvents.addListener(MetadataEvent.METADATA_CUE_PARSED, listener);
            case BUFFER_CHANGE:
                return this.bufferEvents.addListener(BufferEvent.BUFFER_CHANGE, listener);
            case CONTROLS:
                return this.controlsEvents.addListener(ControlsEventType.CONTROLS, listener);
            case CONTROLBAR_VISIBILITY:
                return this.controlsEvents.addListener(ControlsEventType.CONTROLBAR_VISIBILITY, listener);
            case PLAYLIST_COMPLETE:
                return this.playlistEvents.addListener(PlaylistEvent.PLAYLIST_COMPLETE, listener);
            case COMPLETE:
                return this.playbackEvents.addListener(PlaybackEvent.COMPLETE, listener);
            // DISPLAY_CLICK shares controlsEvents with CONTROLS and CONTROLBAR_VISIBILITY instead
            // of going to the click dispatcher used for sharing.
            case DISPLAY_CLICK:
                return this.controlsEvents.addListener(ControlsEventType.DISPLAY_CLICK, listener);
            case FIRST_FRAME:
                return this.playbackEvents.addListener(PlaybackEvent.FIRST_FRAME, listener);
            case SEEKED:
                return this.seekEvents.addListener(SeekEvent.SEEKED, listener);
            case PLAYBACK_RATE_CHANGED:
                return this.playbackEvents.addListener(PlaybackEvent.PLAYBACK_RATE_CHANGED, listener);
            // Only viewableEvents is reachable from here; viewableTracker has no EventType.
            case VIEWABLE:
                return this.viewableEvents.addListener(ViewabilityEvent.VIEWABLE, listener);
            // These three metadata types bypass the dispatchers and cast the listener to the
            // store's interface; a listener that does not implement it throws ClassCastException
            // instead of returning false.
            case IN_PLAYLIST_TIMED_METADATA:
                return this.inPlaylistMetadata.listeners.add((TimedMetadataListener) listener);
            case EVENT_MESSAGE_METADATA:
                return this.eventMessageMetadata.listeners.add((EventMessageMetadataListener) listener);
            case EXTERNAL_METADATA:
                return this.metadataSink.listeners.add((ExternalMetadataListener) listener);
            case SHARING_CLICK:
                return this.sharingEvents.addListener(ClickEvent.CLICK, listener);
            case SHARING_CLOSE:
                return this.sharingEvents.addListener(ClickEvent.CLOSE, listener);
            case SHARING_OPEN:
                return this.sharingEvents.addListener(ClickEvent.OPEN, listener);
            case PIP_OPEN:
                return this.pipEvents.addListener(SourceEvent.OPEN, listener);
            case PIP_CLOSE:
                return this.pipEvents.addListener(SourceEvent.CLOSE, listener);
            case READY:
                return this.readyEvents.addListener(PlayerEventType.READY, listener);
            case SETUP_ERROR:
                return this.readyEvents.addListener(PlayerEventType.SETUP_ERROR, listener);
            case PLAYLIST:
                return this.playlistEvents.addListener(PlaylistEvent.PLAYLIST, listener);
            case PLAYLIST_ITEM:
                return this.playlistEvents.addListener(PlaylistEvent.PLAYLIST_ITEM, listener);
            case PLAY:
                return this.playbackEvents.addListener(PlaybackEvent.PLAY, listener);
            case PAUSE:
                return this.playbackEvents.addListener(PlaybackEvent.PAUSE, listener);
            // BUFFER is a playback-state event on playbackEvents, while BUFFER_CHANGE at the top
            // of the switch goes to bufferEvents.
            case BUFFER:
                return this.playbackEvents.addListener(PlaybackEvent.BUFFER, listener);
            case IDLE:
                return this.playbackEvents.addListener(PlaybackEvent.IDLE, listener);
            case WARNING:
                return this.playbackEvents.addListener(PlaybackEvent.WARNING, listener);
            case ERROR:
                return this.playbackEvents.addListener(PlaybackEvent.ERROR, listener);
            case SEEK:
                return this.seekEvents.addListener(SeekEvent.SEEK, listener);
            // TIME is routed to the seek dispatcher along with SEEK and SEEKED.
            case TIME:
                return this.seekEvents.addListener(SeekEvent.TIME, listener);
            case FULLSCREEN:
                return this.fullscreenEvents.addListener(FullscreenEvent.FULLSCREEN, listener);
            case CAST:
                return this.castEvents.addListener(CastEventType.CAST, listener);
            case LEVELS:
                return this.qualityEvents.addListener(QualityEvent.LEVELS, listener);
            case LEVELS_CHANGED:
                return this.qualityEvents.addListener(QualityEvent.LEVELS_CHANGED, listener);
            case VISUAL_QUALITY:
                return this.qualityEvents.addListener(QualityEvent.VISUAL_QUALITY, listener);
            case AUDIO_TRACKS:
                return this.audioTrackEvents.addListener(AudioTrackEvent.AUDIO_TRACKS, listener);
            case MUTE:
                return this.volumeEvents.addListener(VolumeEventType.MUTE, listener);
            case VOLUME:
                return this.volumeEvents.addListener(VolumeEventType.VOLUME, listener);
            case AUDIO_TRACK_CHANGED:
                return this.audioTrackEvents.addListener(AudioTrackEvent.AUDIO_TRACK_CHANGED, listener);
            case AD_BREAK_START:
                return this.adEvents.addListener(AdEventType.AD_BREAK_START, listener);
            case AD_BREAK_END:
                return this.adEvents.addListener(AdEventType.AD_BREAK_END, listener);
            case AD_BREAK_IGNORED:
                return this.adEvents.addListener(AdEventType.AD_BREAK_IGNORED, listener);
            case AD_CLICK:
                return this.adEvents.addListener(AdEventType.AD_CLICK, listener);
            case AD_COMPANIONS:
                return this.adEvents.addListener(AdEventType.AD_COMPANIONS, listener);
            case AD_COMPLETE:
                return this.adEvents.addListener(AdEventType.AD_COMPLETE, listener);
            case AD_ERROR:
                return this.adEvents.addListener(AdEventType.AD_ERROR, listener);
            case AD_WARNING:
                return this.adEvents.addListener(AdEventType.AD_WARNING, listener);
            case AD_IMPRESSION:
                return this.adEvents.addListener(AdEventType.AD_IMPRESSION, listener);
            case AD_META:
                return this.adEvents.addListener(AdEventType.AD_META, listener);
            case AD_PAUSE:
                return this.adEvents.addListener(AdEventType.AD_PAUSE, listener);
            case AD_PLAY:
                return this.adEvents.addListener(AdEventType.AD_PLAY, listener);
            case AD_REQUEST:
                return this.adEvents.addListener(AdEventType.AD_REQUEST, listener);
            case AD_SCHEDULE:
                return this.adEvents.addListener(AdEventType.AD_SCHEDULE, listener);
            case AD_SKIPPED:
                return this.adEvents.addListener(AdEventType.AD_SKIPPED, listener);
            case AD_STARTED:
                return this.adEvents.addListener(AdEventType.AD_STARTED, listener);
            case AD_TIME:
                return this.adEvents.addListener(AdEventType.AD_TIME, listener);
            case BEFORE_PLAY:
                return this.adEvents.addListener(AdEventType.BEFORE_PLAY, listener);
            case BEFORE_COMPLETE:
                return this.adEvents.addListener(AdEventType.BEFORE_COMPLETE, listener);
            case AD_VIEWABLE_IMPRESSION:
                return this.adEvents.addListener(AdEventType.AD_VIEWABLE_IMPRESSION, listener);
        }
        // Reached only for EventType values with no case, so a new enum value stays unsubscribable
        // until it gets a case here and in removeEventListener.
        return false;
    }

    @Override
    public final void onShow() {
        this.observerRegistry.listeners.add(this.viewableTracker);
        this.observerRegistry.listeners.add(this.viewableEvents);
        for (PlayerLifecycleListener listener : this.listeners) {
            listener.onResumed();
        }
    }

    @Override
    public final boolean removeEventListener(@NonNull EventType eventType, @NonNull Listener listener) {
        switch (eventType) {
            case RELATED_PLAY:
                return this.relatedEvents.removeListener(ConnectionEvent.PLAY, listener);
            case RELATED_CLOSE:
                return this.relatedEvents.removeListener(ConnectionEvent.CLOSE, listener);
            case RELATED_OPEN:
                return this.relatedEvents.removeListener(ConnectionEvent.OPEN, listener);
            case CAPTION_TEXT:
                return this.captionEvents.removeListener(CaptionEvent.CAPTION_TEXT, listener);
            case CAPTIONS_LIST:
                return this.captionEvents.removeListener(CaptionEvent.CAPTIONS_LIST, listener);
            case CAPTIONS_CHANGED:
                return this.captionEvents.removeListener(CaptionEvent.CAPTIONS_CHANGED, listener);
            case META:
                return this.metaEvents.removeListener(MetadataEvent.META, listener);
            case METADATA_CUE_PARSED:
                return this.metaEvents.removeListener(MetadataEvent.METADATA_CUE_PARSED, listener);
            case BUFFER_CHANGE:
                return this.bufferEvents.removeListener(BufferEvent.BUFFER_CHANGE, listener);
            case CONTROLS:
                return this.controlsEvents.removeListener(ControlsEventType.CONTROLS, listener);
            case CONTROLBAR_VISIBILITY:
                return this.controlsEvents.removeListener(ControlsEventType.CONTROLBAR_VISIBILITY, listener);
            case PLAYLIST_COMPLETE:
                return this.playlistEvents.removeListener(PlaylistEvent.PLAYLIST_COMPLETE, listener);
            case COMPLETE:
                return this.playbackEvents.removeListener(PlaybackEvent.COMPLETE, listener);
            case DISPLAY_CLICK:
                return this.controlsEvents.removeListener(ControlsEventType.DISPLAY_CLICK, listener);
            case FIRST_FRAME:
                return this.playbackEvents.removeListener(PlaybackEvent.FIRST_FRAME, listener);
            case SEEKED:
                return this.seekEvents.removeListener(SeekEvent.SEEKED, listener);
            case PLAYBACK_RATE_CHANGED:
                return this.playbackEvents.removeListener(PlaybackEvent.PLAYBACK_RATE_CHANGED, listener);
            case VIEWABLE:
                return this.viewableEvents.removeListener(ViewabilityEvent.VIEWABLE, listener);
            // The same casts as in addEventListener apply, so a listener of the wrong interface
            // throws ClassCastException here too.
            case IN_PLAYLIST_TIMED_METADATA:
                return this.inPlaylistMetadata.listeners.remove((TimedMetadataListener) listener);
            case EVENT_MESSAGE_METADATA:
                return this.eventMessageMetadata.listeners.remove((EventMessageMetadataListener) listener);
            case EXTERNAL_METADATA:
                return this.metadataSink.listeners.remove((ExternalMetadataListener) listener);
            case SHARING_CLICK:
                return this.sharingEvents.removeListener(ClickEvent.CLICK, listener);
            case SHARING_CLOSE:
                return this.sharingEvents.removeListener(ClickEvent.CLOSE, listener);
            case SHARING_OPEN:
                return this.sharingEvents.removeListener(ClickEvent.OPEN, listener);
            case PIP_OPEN:
                return this.pipEvents.removeListener(SourceEvent.OPEN, listener);
            case PIP_CLOSE:
                return this.pipEvents.removeListener(SourceEvent.CLOSE, listener);
            case READY:
                return this.readyEvents.removeListener(PlayerEventType.READY, listener);
            case SETUP_ERROR:
                return this.readyEvents.removeListener(PlayerEventType.SETUP_ERROR, listener);
            case PLAYLIST:
                return this.playlistEvents.removeListener(PlaylistEvent.PLAYLIST, listener);
            case PLAYLIST_ITEM:
                return this.playlistEvents.removeListener(PlaylistEvent.PLAYLIST_ITEM, listener);
            case PLAY:
                return this.playbackEvents.removeListener(PlaybackEvent.PLAY, listener);
            case PAUSE:
                return this.playbackEvents.removeListener(PlaybackEvent.PAUSE, listener);
            case BUFFER:
                return this.playbackEvents.removeListener(PlaybackEvent.BUFFER, listener);
            case IDLE:
                return this.playbackEvents.removeListener(PlaybackEvent.IDLE, listener);
            case WARNING:
                return this.playbackEvents.removeListener(PlaybackEvent.WARNING, listener);
            case ERROR:
                return this.playbackEvents.removeListener(PlaybackEvent.ERROR, listener);
            case SEEK:
                return this.seekEvents.removeListener(SeekEvent.SEEK, listener);
            case TIME:
                return this.seekEvents.removeListener(SeekEvent.TIME, listener);
            case FULLSCREEN:
                return this.fullscreenEvents.removeListener(FullscreenEvent.FULLSCREEN, listener);
            case CAST:
                return this.castEvents.removeListener(CastEventType.CAST, listener);
            case LEVELS:
                return this.qualityEvents.removeListener(QualityEvent.LEVELS, listener);
            case LEVELS_CHANGED:
                return this.qualityEvents.removeListener(QualityEvent.LEVELS_CHANGED, listener);
            case VISUAL_QUALITY:
                return this.qualityEvents.removeListener(QualityEvent.VISUAL_QUALITY, listener);
            case AUDIO_TRACKS:
                return this.audioTrackEvents.removeListener(AudioTrackEvent.AUDIO_TRACKS, listener);
            case MUTE:
                return this.volumeEvents.removeListener(VolumeEventType.MUTE, listener);
            case VOLUME:
                return this.volumeEvents.removeListener(VolumeEventType.VOLUME, listener);
            case AUDIO_TRACK_CHANGED:
                return this.audioTrackEvents.removeListener(AudioTrackEvent.AUDIO_TRACK_CHANGED, listener);
            case AD_BREAK_START:
                return this.adEvents.removeListener(AdEventType.AD_BREAK_START, listener);
            case AD_BREAK_END:
                return this.adEvents.removeListener(AdEventType.AD_BREAK_END, listener);
            case AD_BREAK_IGNORED:
                return this.adEvents.removeListener(AdEventType.AD_BREAK_IGNORED, listener);
            case AD_CLICK:
                return this.adEvents.removeListener(AdEventType.AD_CLICK, listener);
            case AD_COMPANIONS:
                return this.adEvents.removeListener(AdEventType.AD_COMPANIONS, listener);
            case AD_COMPLETE:
                return this.adEvents.removeListener(AdEventType.AD_COMPLETE, listener);
            case AD_ERROR:
                return this.adEvents.removeListener(AdEventType.AD_ERROR, listener);
            case AD_WARNING:
                return this.adEvents.removeListener(AdEventType.AD_WARNING, listener);
            case AD_IMPRESSION:
                return this.adEvents.removeListener(AdEventType.AD_IMPRESSION, listener);
            case AD_META:
                return this.adEvents.removeListener(AdEventType.AD_META, listener);
            case AD_PAUSE:
                return this.adEvents.removeListener(AdEventType.AD_PAUSE, listener);
            case AD_PLAY:
                return this.adEvents.removeListener(AdEventType.AD_PLAY, listener);
            case AD_REQUEST:
                return this.adEvents.removeListener(AdEventType.AD_REQUEST, listener);
            case AD_SCHEDULE:
                return this.adEvents.removeListener(AdEventType.AD_SCHEDULE, listener);
            case AD_SKIPPED:
                return this.adEvents.removeListener(AdEventType.AD_SKIPPED, listener);
            case AD_STARTED:
                return this.adEvents.removeListener(AdEventType.AD_STARTED, listener);
            case AD_TIME:
                return this.adEvents.removeListener(AdEventType.AD_TIME, listener);
            case BEFORE_PLAY:
                return this.adEvents.removeListener(AdEventType.BEFORE_PLAY, listener);
            case BEFORE_COMPLETE:
                return this.adEvents.removeListener(AdEventType.BEFORE_COMPLETE, listener);
            case AD_VIEWABLE_IMPRESSION:
                return this.adEvents.removeListener(AdEventType.AD_VIEWABLE_IMPRESSION, listener);
        }
        // As in addEventListener, only EventType values with no case reach this return.
        return false;
    }

    @Override
    public final void setExternalMetadata(List<ExternalMetadata> cues) {
        // The list goes to the cue handler as given; this method does not filter or copy it.
        this.metadataSink.setCues(cues);
    }

    @Override
    public final void onHide() {
        // Listeners are not paused while picture-in-picture is active.
        if (!this.pendingClearer.isActive()) {
            for (PlayerLifecycleListener listener : this.listeners) {
                listener.onPaused();
            }
        }
    }

    /**
     * Passing null for both arguments removes the activity the picture-in-picture controller was
     * holding; only the task posted by scheduleClear calls this.
     */
    private void clearPending() {
        this.pendingClearer.setActivity(null, null);
    }

    // Clears the picture-in-picture controller on the handler's thread.
    public final boolean scheduleClear() {
        // The lambda holds this router until the handler runs the post.
        PlayerEventRouter router = this;
        this.handler.post(() -> router.clearPending());
        // Returns true without checking the boolean that Handler.post returns, so the result does
        // not tell whether the clear was queued.
        return true;
    }

    @Override
    public void onReset() {
        LifecycleHooks.register(this);
    }
}
