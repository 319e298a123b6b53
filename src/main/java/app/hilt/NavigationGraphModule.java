/*
 * Hands each of the eight navigation interfaces the screens inject an instance from the matching
 * factory method on the NavigationModule singleton. The providers are unscoped, so Dagger calls
 * the factory again for every injection. Only the sign-in view's factory takes arguments: the auth
 * service, the notice storage and the context, which Dagger resolves from the rest of the graph.
 */
package app.hilt;

import android.content.Context;

import app.auth4.AuthService;
import app.navigation2.NavigationModule;
import app.views.ArticleActionHandler;
import app.views.ArticleActions;
import app.views.ArticleView;
import app.views.ContentNavigator;
import app.views.DialogPresenter;
import app.views.LinkHandler;
import app.views.Sharer;
import app.views.SignInView;
import auth.NoticeStorage;
import dagger.Module;
import dagger.Provides;

/** The navigators the screens inject, as NavigationModule builds them (a new one for each screen). */
@Module
public final class NavigationGraphModule {
  /**
   * Every provider is static, so Dagger never needs an instance of the module.
   */
  private NavigationGraphModule() {}

  /**
   * Method names differ from the types they return; Dagger matches on the return type alone.
   */
  @Provides
  static ContentNavigator appState() {
    return NavigationModule.INSTANCE.provideAppState();
  }

  @Provides
  static SignInView ssoNavigator(AuthService auth, NoticeStorage notices, Context context) {
    return NavigationModule.INSTANCE.provideSsoNavigator(auth, notices, context);
  }

  @Provides
  static LinkHandler activityNavigator() {
    return NavigationModule.INSTANCE.provideActivityNavigator();
  }

  @Provides
  static ArticleView navControllerRouter() {
    return NavigationModule.INSTANCE.provideNavControllerRouter();
  }

  @Provides
  static ArticleActionHandler articleNavigator() {
    return NavigationModule.INSTANCE.provideArticleNavigator();
  }

  @Provides
  static Sharer articleRedirector() {
    return NavigationModule.INSTANCE.provideArticleRedirector();
  }

  @Provides
  static DialogPresenter subscriptionNavigator() {
    return NavigationModule.INSTANCE.provideSubscriptionNavigator();
  }

  @Provides
  static ArticleActions contentNavigator() {
    return NavigationModule.INSTANCE.provideContentNavigator();
  }
}
