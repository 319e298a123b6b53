package controllers;

import android.os.Handler;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.jwplayer.lifecycle.LifecycleWrapper;
import com.jwplayer.pub.api.media.captions.Caption;

import java.util.List;
import java.util.Map;

import adclient.AdClientController;
import adclient.AlarmDispatcher;
import advertising.AdvertisingIdProvider;
import app.player3.PlayerController;
import app.player3.PlayerControls;
import app.webbridge.AdProgressPoller;
import app.webbridge.PlaybackStateModel;
import app.webbridge.PluginBridge;
import callbacks.SubtitleTrack;
import dispatch.CaptionsDispatcher;
import dispatch.EventDispatcher;
import dispatch.PlaybackDispatcher;
import dispatch.QualityDispatcher;
import dispatch.SeekRangeDispatcher;
import jsevents.PlayerListener;
import player.AdAnalyticsTracker;
import provider.ProviderParams;
import timing.PlayerTimerProvider;
import tracking.ProviderCallback;
import tracking.StringProvider;
import tracking.UrlResolver;
import webconfig.WebViewConfig;

/**
 * The player controller the page of one WebView drives (through its ControllerBinding): each
 * call goes on to the native playback controller it was built with. It keeps the collaborators
 * the component factory gives it and is given the player facade once that is attached.
 */
public final class WebViewPlayerController implements PlayerController, AdAnalyticsTracker.ControllerListener {
    private final AdvertisingIdProvider advertisingId;
    private final LifecycleWrapper lifecycle;
    private final Handler handler;
    private final PlayerController nativeController;
    private final PlaybackStateModel state;
    private final PlaybackDispatcher mediaEvents;
    private final ProviderParams providerParams;
    private final AdClientController adClient;
    private final QualityDispatcher qualityEvents;
    private final CaptionsDispatcher captionEvents;
    private final WebViewConfig webViewConfig;
    private final StringProvider<?> strings;
    private final boolean adsEnabled;
    private final PlayerListener playerListener;
    private final PlayerTimerProvider timers;
    private final EventDispatcher<?> primaryTracks;
    private final EventDispatcher<?> secondaryTracks;
    private final AdProgressPoller adProgress;
    private final PluginBridge pluginBridge;
    private final UrlResolver urlResolver;
    private final ProviderCallback providerCallback;
    private final SeekRangeDispatcher seekRange;
    private final AlarmDispatcher alarms;
    private AdAnalyticsTracker player;

    public WebViewPlayerController(AdvertisingIdProvider advertisingId, LifecycleWrapper lifecycle, Handler handler,
                                   PlayerController nativeController, PlaybackStateModel state,
                                   PlaybackDispatcher mediaEvents, ProviderParams providerParams,
                                   AdClientController adClient, QualityDispatcher qualityEvents,
                                   CaptionsDispatcher captionEvents, WebViewConfig webViewConfig,
                                   StringProvider<?> strings, boolean adsEnabled, PlayerListener playerListener,
                                   PlayerTimerProvider timers, EventDispatcher<?> primaryTracks,
                                   EventDispatcher<?> secondaryTracks, AdProgressPoller adProgress,
                                   PluginBridge pluginBridge, UrlResolver urlResolver,
                                   ProviderCallback providerCallback, SeekRangeDispatcher seekRange,
                                   AlarmDispatcher alarms) {
        this.advertisingId = advertisingId;
        this.lifecycle = lifecycle;
        this.handler = handler;
        this.nativeController = nativeController;
        this.state = state;
        this.mediaEvents = mediaEvents;
        this.providerParams = providerParams;
        this.adClient = adClient;
        this.qualityEvents = qualityEvents;
        this.captionEvents = captionEvents;
        this.webViewConfig = webViewConfig;
        this.strings = strings;
        this.adsEnabled = adsEnabled;
        this.playerListener = playerListener;
        this.timers = timers;
        this.primaryTracks = primaryTracks;
        this.secondaryTracks = secondaryTracks;
        this.adProgress = adProgress;
        this.pluginBridge = pluginBridge;
        this.urlResolver = urlResolver;
        this.providerCallback = providerCallback;
        this.seekRange = seekRange;
        this.alarms = alarms;
    }

    @Override
    public void onControllerAttached(AdAnalyticsTracker player) {
        this.player = player;
    }

    @Override
    public PlayerControls createPlayer(String url, boolean playWhenReady, long position, boolean sessionListener,
                                       int sourceFormatIndex, Map<String, String> requestHeaders, float playbackRate,
                                       @Nullable List<Caption> captions, boolean autoStart) {
        return nativeController.createPlayer(url, playWhenReady, position, sessionListener, sourceFormatIndex,
                requestHeaders, playbackRate, captions, autoStart);
    }

    @Override
    public void releasePlayer(boolean muted) {
        nativeController.releasePlayer(muted);
    }

    @Override
    public void start() {
        nativeController.start();
    }

    @Override
    public void pause() {
        nativeController.pause();
    }

    @Override
    public void reset() {
        nativeController.reset();
    }

    @Override
    public void addSessionListener(SubtitleTrack listener) {
        nativeController.addSessionListener(listener);
    }

    @Override
    public void removeSessionListener(SubtitleTrack listener) {
        nativeController.removeSessionListener(listener);
    }

    @Override
    public void addAnalyticsListener(AnalyticsListener listener) {
        nativeController.addAnalyticsListener(listener);
    }
}
