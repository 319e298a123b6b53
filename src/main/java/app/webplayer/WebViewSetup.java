/*
 * Configures a player WebView and builds the objects that communicate with it. setUpWebView sets
 * the background right away, then queues each WebView setting on the main handler in order, ending
 * with the WebViewClient. It returns a Result holding the client and bridges before those queued
 * steps have run, so callers cannot assume the settings are in effect until the handler has
 * processed them.
 */
package app.webplayer;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;

import androidx.webkit.WebViewAssetLoader;

import app.bridge2.InitializationBridge;
import app.bridge2.WebResultBridge;
import app.cues.DefaultFlags;
import app.event.parser.EventConfig;
import app.player3.UserAgentHelper;
import app.webbridge.EmptyStringSource;
import app.webbridge.EventSender;
import app.webbridge.WebSession;
import app.webbridge.StringSource;
import jsbridge.LogEventBridge;
import jsbridge.EventBridge;
import provider.ProviderParams;
import webclient.PlayerChromeClient;
import webclient.PlayerWebViewClient;

import java.util.List;

public final class WebViewSetup
{
  /**
   * Holds the objects built by setUpWebView so the caller can reach the client and bridges; each
   * field is final and assigned once.
   */
  public static final class Result
  {
    public final PlayerWebViewClient client;
    public final InitializationBridge eventBridge;
    public final EventSender eventSender;
    public final StringSource stateHolder;
    public final WebResultBridge messenger;

    public Result(PlayerWebViewClient client, InitializationBridge eventBridge,
                  EventSender eventSender, StringSource stateHolder,
                  WebResultBridge messenger)
    {
      this.client = client;
      this.eventBridge = eventBridge;
      this.eventSender = eventSender;
      this.stateHolder = stateHolder;
      this.messenger = messenger;
    }
  }

  public static Result setUpWebView(WebView webView, Context context, Handler mainHandler, EventConfig eventConfig,
                                    ProviderParams providerParams, LogEventBridge logBridge,
                                    WebSession advertisingListener)
  {
    // Applied directly on the calling thread, unlike the posted settings. 0 is a fully transparent
    // color, so whatever is behind the view shows through until the page draws.
    webView.setBackgroundColor(0);

    // Remote debugging and wide viewport are turned on only when disabledFlag is set or
    // enabledFlag is clear.
    if (DefaultFlags.disabledFlag || !DefaultFlags.enabledFlag)
    {
      mainHandler.post(WebViewSetup::enableDebugging);
      mainHandler.post(() -> enableWideViewport(webView));
    }

    // Handler posts run in the order they were queued, so these settings take effect in the
    // sequence written, each on the handler's thread.
    mainHandler.post(() -> setLayer(webView, View.LAYER_TYPE_HARDWARE));
    mainHandler.post(() -> enableJavaScript(webView));
    mainHandler.post(() -> setUserAgent(webView, context));
    mainHandler.post(() -> restrictFileUrlAccess(webView));
    mainHandler.post(() -> enableDomStorage(webView));
    mainHandler.post(() -> disableHorizontalScroll(webView));
    mainHandler.post(() -> disableVerticalScroll(webView));
    mainHandler.post(() -> allowMediaAutoplay(webView));
    mainHandler.post(() -> setChromeClient(webView, eventConfig, logBridge));

    InitializationBridge eventBridge = new InitializationBridge(context, webView, mainHandler, advertisingListener);
    WebResultBridge messenger = new WebResultBridge(mainHandler, webView);
    EventSender eventSender = new EventSender();
    StringSource stateHolder = new EmptyStringSource();
    List<EventBridge> jsHandlers = eventConfig.core.jsHandlers;
    StringBuilder initializationStringBuilder = new StringBuilder();
    // Each handler's script is appended in list order into one string that the web client
    // receives; an empty list yields an empty string.
    for (EventBridge handler : jsHandlers)
    {
      initializationStringBuilder.append(handler.buildScript());
    }
    String initializationString = initializationStringBuilder.toString();
    // Requests under /assets/ on the configured domain are served from the app's assets folder
    // instead of the network; the builder's defaults allow only https for that domain.
    WebViewAssetLoader assetLoader
      = new WebViewAssetLoader.Builder()
      .setDomain("intercept.jw")
      .addPathHandler("/assets/", new WebViewAssetLoader.AssetsPathHandler(context))
      .build();
    PlayerWebViewClient webViewClient =
      new PlayerWebViewClient(context, assetLoader, providerParams, initializationString);

    // Posted after the chrome client and all settings, so the page client is attached last.
    mainHandler.post(() -> setWebClient(webView, webViewClient));

    return new Result(webViewClient, eventBridge, eventSender, stateHolder, messenger);
  }

  private static void enableDebugging()
  {
    WebView.setWebContentsDebuggingEnabled(true);
  }

  private static void enableWideViewport(WebView webView)
  {
    webView.getSettings().setUseWideViewPort(true);
  }

  private static void enableJavaScript(WebView webView)
  {
    webView.getSettings().setJavaScriptEnabled(true);
  }

  /**
   * Stops pages loaded from file URLs from reading other file URLs or content from any origin.
   */
  private static void restrictFileUrlAccess(WebView webView)
  {
    webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
    webView.getSettings().setAllowFileAccessFromFileURLs(false);
  }

  private static void enableDomStorage(WebView webView)
  {
    webView.getSettings().setDomStorageEnabled(true);
  }

  private static void disableHorizontalScroll(WebView webView)
  {
    webView.setHorizontalScrollBarEnabled(false);
  }

  private static void disableVerticalScroll(WebView webView)
  {
    webView.setVerticalScrollBarEnabled(false);
  }

  private static void setWebClient(WebView webView, PlayerWebViewClient webViewClient)
  {
    webView.setWebViewClient(webViewClient);
  }

  private static void setChromeClient(WebView webView, EventConfig eventConfig, LogEventBridge logBridge)
  {
    webView.setWebChromeClient(new PlayerChromeClient(eventConfig.primary.consoleEvents, logBridge));
  }

  private static void setUserAgent(WebView webView, Context context)
  {
    webView.getSettings().setUserAgentString(UserAgentHelper.getUserAgent(context));
  }

  private static void setLayer(WebView webView, int layer)
  {
    webView.setLayerType(layer, null);
  }

  /**
   * Lets media start without a user tap, which the page needs in order to autoplay.
   */
  private static void allowMediaAutoplay(WebView webView)
  {
    webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
  }
}
