/*
 * Static setters, each assigning one dependency to a field of a FirebaseAnalyticsRepository; they
 * share no state, so callers may run them in any order.
 */
package com.jaltevio.article.fragment;

import domain.DomainChecker;
import app.network.NetworkChecker;
import app.config2.FlavorConfig;

public final class ArticleFragmentInjector {
  public static void injectProvider(FirebaseAnalyticsRepository fragment, FlavorConfig provider) {
    fragment.flavorConfig = provider;
  }

  /**
   * The parameter is named listener, but the value is stored in domainChecker; injectTracker
   * likewise fills networkChecker.
   */
  public static void injectListener(FirebaseAnalyticsRepository fragment, DomainChecker listener) {
    fragment.domainChecker = listener;
  }

  public static void injectTracker(FirebaseAnalyticsRepository fragment, NetworkChecker tracker) {
    fragment.networkChecker = tracker;
  }
}
