/*
 * Assembles web-view-backed player controllers along with their ad, alarm, progress and native
 * playback collaborators. createComponents calls createComponent three times with the same inputs
 * and ties each result to the shared WebView under its loop index. createComponent builds a fresh
 * object graph per call from the shared event config. Both methods append to the caller's
 * controllerListeners list, so that list must be mutable; it grows by two entries per component,
 * six per createComponents call.
 */
package app.webplayer;

import android.content.Context;
import android.os.Handler;
import android.webkit.WebView;

import adclient.AdClientController;
import adclient.AlarmDispatcher;
import adclient.EventDelegate;
import tracking.StringProvider;

import advertising.AdvertisingIdProvider;

import app.event.parser.EventConfig;
import app.player3.ExoPlaybackController;
import app.webbridge.AdProgressPoller;
import app.webbridge.PlaybackStateModel;
import app.webbridge.PluginBridge;

import com.jwplayer.lifecycle.LifecycleWrapper;
import com.jwplayer.pub.view.JWPlayerView;

import controllers.ControllerBinding;
import app.player3.PlayerController;
import controllers.WebViewPlayerController;

import dispatch.SeekDispatcher;
import dispatch.SeekRangeDispatcher;

import jsevents.PlayerListener;

import model.PlayerConfig;
import player.AdAnalyticsTracker;

import provider.ProviderParams;

import timing.PlayerTimerProvider;

import tracking.ProviderCallback;
import tracking.UrlResolver;

import uiadapter.UiComponentViewAdapter;

import webconfig.WebViewConfig;
import webconfig.WebViewConfigFactory;

import java.util.ArrayList;
import java.util.List;

public final class ComponentFactory
{
  public static List<PlayerController> createComponents(LifecycleWrapper lifecycle, WebView webView, Handler handler,
      Context context, JWPlayerView jwPlayerView, PlayerConfig playerInstance, EventConfig eventConfig,
      PlaybackStateModel stateHandler, StringProvider stringProvider, ProviderParams providerParams,
      EventDelegate eventDelegate, boolean adSkipped, List<AdAnalyticsTracker.ControllerListener> controllerListeners,
      PluginBridge pluginBridge, ProviderCallback providerCallback, SeekRangeDispatcher seekRange,
      PlayerListener playerListener)
  {
    // The capacity matches the fixed count of three controllers, whose bindings receive indexes 0,
    // 1 and 2.
    List<PlayerController> components = new ArrayList<>(3);
    for (int i = 0; i < 3; i++)
    {
      WebViewPlayerController webViewPlayerController = createComponent(lifecycle, handler, context, jwPlayerView,
              playerInstance, eventConfig, stateHandler, stringProvider, providerParams, eventDelegate, adSkipped,
              controllerListeners, pluginBridge, providerCallback, seekRange, playerListener);
      // The binding is not stored, so whatever link it makes between the controller, its index and
      // the web view has to come from its constructor.
      new ControllerBinding(handler, webViewPlayerController, i, webView);
      components.add(webViewPlayerController);
    }

    return components;
  }

  public static WebViewPlayerController createComponent(LifecycleWrapper lifecycleWrapper, Handler handler,
      Context context, JWPlayerView jwPlayerView, PlayerConfig playerInstance,
      EventConfig eventConfig, PlaybackStateModel stateHandler, StringProvider stringProvider,
      ProviderParams providerParams, EventDelegate eventDelegate, boolean adSkipped,
      List<AdAnalyticsTracker.ControllerListener> controllerListeners, PluginBridge pluginBridge,
      ProviderCallback providerCallback, SeekRangeDispatcher seekRange, PlayerListener playerListener)
  {
    WebViewConfig webViewConfig = WebViewConfigFactory.create();
    AdvertisingIdProvider advertisingId = new AdvertisingIdProvider(context);

    // The poller reads both the primary and secondary seek dispatchers, but only the primary
    // player, ad and console events.
    AdProgressPoller adProgressPoller = new AdProgressPoller(
      handler,
      new SeekDispatcher[]{ eventConfig.primary.seekDispatcher, eventConfig.secondary.seekDispatcher },
      eventConfig.primary.playerEvents,
      eventConfig.primary.adEvents,
      eventConfig.primary.consoleEvents);
    UiComponentViewAdapter uiComponentViewAdapter =
      new UiComponentViewAdapter(context, jwPlayerView, handler, stateHandler);
    // One AlarmDispatcher instance is given to both the ad client controller and the web-view
    // controller, so both hold the same dispatcher.
    AlarmDispatcher alarmDispatcher = new AlarmDispatcher(
      eventConfig.primary.alarmEvents,
      eventConfig.secondary.alarmEvents,
      eventConfig.primary.errorEvents,
      eventConfig.primary.consoleEvents,
      eventConfig.primary.adEvents);
    AdClientController adClientController = new AdClientController(
      eventConfig.primary.clientEvents,
      eventConfig.primary.seekDispatcher,
      alarmDispatcher,
      eventDelegate);
    // Added before the web-view controller, so for each component the ad client listener comes
    // before it in controllerListeners.
    controllerListeners.add(adClientController);
    // The native playback controller receives the UI adapter built above and the provider config,
    // and is then passed into the web-view controller.
    ExoPlaybackController externalPlayerController = new ExoPlaybackController(
      context,
      lifecycleWrapper,
      jwPlayerView,
      handler,
      stateHandler,
      playerInstance,
      eventConfig.primary.playerEvents,
      eventConfig.primary.viewEvents,
      uiComponentViewAdapter,
      providerParams.config);
    PlayerTimerProvider playerTimerProvider = new PlayerTimerProvider();
    UrlResolver urlResolver = new UrlResolver();
    // Media, quality and caption events come from eventConfig.core, and track events from both
    // primary and secondary; adSkipped is inverted before it is passed.
    WebViewPlayerController webViewPlayerController = new WebViewPlayerController(
      advertisingId,
      lifecycleWrapper,
      handler,
      externalPlayerController,
      stateHandler,
      eventConfig.core.mediaEvents,
      providerParams,
      adClientController,
      eventConfig.core.qualityEvents,
      eventConfig.core.captionEvents,
      webViewConfig,
      stringProvider,
      !adSkipped,
      playerListener,
      playerTimerProvider,
      eventConfig.primary.trackEvents,
      eventConfig.secondary.trackEvents,
      adProgressPoller,
      pluginBridge,
      urlResolver,
      providerCallback,
      seekRange,
      alarmDispatcher);
    controllerListeners.add(webViewPlayerController);
    return webViewPlayerController;
  }
}
