/*
 * Supplies a new LoginNavigator on every call, typed as SsoEventView.
 */
package app.di2

import app.views.SsoEventView
import auth.navigation.LoginNavigator

object AnalyticsModule {
    fun provideAnalyticsProvider(): SsoEventView {
        return LoginNavigator()
    }
}
