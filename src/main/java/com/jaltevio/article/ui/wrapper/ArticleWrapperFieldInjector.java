/*
 * Static setters, each assigning one dependency to a field of ArticleWrapperActivity. Each method
 * writes only its own field, so callers may apply them in any order. Several names do not match
 * the field written: injectClock sets userPrefManager, injectAnalytics sets flagged,
 * injectRepository sets featureConfig, injectSettings sets signInView, and injectScope stores a
 * CoroutineDispatcher in scope.
 */
package com.jaltevio.article.ui.wrapper;

import app.network.NetworkChecker;
import config2.FeatureConfig;
import app.model.Flagged;
import app.config2.FlavorConfig;
import kotlinx.coroutines.CoroutineDispatcher;
import app.views.ContentNavigator;
import app.views.SignInView;
import prefs.UserPrefManager;

public final class ArticleWrapperFieldInjector {
  /**
   * The value passed as tracker is stored in networkChecker.
   */
  public static void injectTracker(ArticleWrapperActivity castedInstance, NetworkChecker tracker) {
    castedInstance.networkChecker = tracker;
  }

  public static void injectClock(ArticleWrapperActivity castedInstance, UserPrefManager clock) {
    castedInstance.userPrefManager = clock;
  }

  public static void injectConfig(ArticleWrapperActivity castedInstance, FlavorConfig config) {
    castedInstance.flavorConfig = config;
  }

  public static void injectAnalytics(ArticleWrapperActivity castedInstance,
      Flagged analytics) {
    castedInstance.flagged = analytics;
  }

  public static void injectRepository(ArticleWrapperActivity castedInstance,
      FeatureConfig repository) {
    castedInstance.featureConfig = repository;
  }

  public static void injectNavigator(ArticleWrapperActivity castedInstance, ContentNavigator navigator) {
    castedInstance.navigator = navigator;
  }

  public static void injectSettings(ArticleWrapperActivity castedInstance, SignInView settings) {
    castedInstance.signInView = settings;
  }

  public static void injectScope(ArticleWrapperActivity castedInstance, CoroutineDispatcher scope) {
    castedInstance.scope = scope;
  }
}
