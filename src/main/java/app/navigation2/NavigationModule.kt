/*
 * Provider functions that bind each navigation interface to its implementation. Providers backed
 * by an object return the same singleton on every call. ActivityNavigator, NavControllerRouter and
 * SsoController are created fresh on each call.
 */
package app.navigation2

import android.content.Context
import app.auth4.AuthService
import app.views.ContentNavigator as AppNavigator
import app.views.ArticleActionHandler
import app.views.ArticleActions
import app.views.ArticleView
import app.views.DialogPresenter
import app.views.LinkHandler
import app.views.Sharer
import app.views.SignInView
import auth.NoticeStorage

object NavigationModule {

    fun provideAppState(): AppNavigator = DefaultNavigator

    fun provideSsoNavigator(
        ssoRepository: AuthService,
        ssoNoticeStorage: NoticeStorage,
        context: Context): SignInView = SsoController(ssoRepository, ssoNoticeStorage, context)

    fun provideActivityNavigator(): LinkHandler = ActivityNavigator()

    fun provideNavControllerRouter(): ArticleView = NavControllerRouter()

    fun provideArticleNavigator(): ArticleActionHandler = ArticleNavigator

    fun provideArticleRedirector(): Sharer = ArticleRedirector

    fun provideSubscriptionNavigator(): DialogPresenter = SubscriptionNavigator

    fun provideContentNavigator(): ArticleActions = ContentNavigator
}
