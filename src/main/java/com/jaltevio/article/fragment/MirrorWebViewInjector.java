/*
 * Static setters, each writing one dependency straight into a MirrorWebView field. The method
 * names do not match the fields they set: for example, injectTracker sets networkChecker and
 * injectListener sets domainChecker.
 */
package com.jaltevio.article.fragment;

import domain.DomainChecker;
import app.network.NetworkChecker;
import app.config2.FlavorConfig;

public final class MirrorWebViewInjector {
  public static void injectProvider(MirrorWebView webView, FlavorConfig provider) {
    webView.flavorConfig = provider;
  }

  public static void injectListener(MirrorWebView webView, DomainChecker listener) {
    webView.domainChecker = listener;
  }

  public static void injectTracker(MirrorWebView webView, NetworkChecker tracker) {
    webView.networkChecker = tracker;
  }
}
