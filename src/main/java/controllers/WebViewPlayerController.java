/*
 * Forwards each PlayerController call unchanged to the native controller passed in, returning that
 * controller's result where there is one. The constructor keeps only that controller. Every other
 * argument is read nowhere here and is dropped once the constructor returns. Nothing here changes
 * threads, so each call runs on its caller's thread. ControllerBinding posts the page's calls to
 * its handler before they get here.
 */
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
 * call goes on to the native playback controller it was built with. Of the collaborators the
 * component factory gives it, no call uses any other yet.
 */
public final class WebViewPlayerController implements PlayerController, AdAnalyticsTracker.ControllerListener {
    /**
     * This is the only state. It is set once in the constructor and never replaced, so every
     * delegated call reaches the same controller.
     */
    private final PlayerController nativeController;

    /**
     * A null nativeController is not rejected here. It shows up as a NullPointerException on the
     * first delegated call instead.
     */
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
        this.nativeController = nativeController;
    }

    /**
     * Ignores the tracker, so attaching an ad analytics tracker changes nothing in playback.
     */
    @Override
    public void onControllerAttached(AdAnalyticsTracker player) {
    }

    /**
     * The returned controls are the native controller's own object, so callers drive the native
     * player directly. A null captions list is passed through as is.
     */
    @Override
    public PlayerControls createPlayer(String url, boolean playWhenReady, long position, boolean sessionListener,
                                       int sourceFormatIndex, Map<String, String> requestHeaders, float playbackRate,
                                       @Nullable List<Caption> captions, boolean autoStart) {
        return nativeController.createPlayer(url, playWhenReady, position, sessionListener, sourceFormatIndex,
                requestHeaders, playbackRate, captions, autoStart);
    }

    @Override
    public void releasePlayer(boolean muted) {
        // The muted flag is handed on as given, and its effect is decided by the native
        // controller.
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

    /**
     * Add and remove go straight through, so a later remove only works if the native controller
     * matches it to the listener it was given.
     */
    @Override
    public void addSessionListener(SubtitleTrack listener) {
        nativeController.addSessionListener(listener);
    }

    @Override
    public void removeSessionListener(SubtitleTrack listener) {
        nativeController.removeSessionListener(listener);
    }

    /**
     * The analytics listener is registered on the native controller, so its events come from the
     * native player.
     */
    @Override
    public void addAnalyticsListener(AnalyticsListener listener) {
        nativeController.addAnalyticsListener(listener);
    }
}
