/*
 * Supplies a new ForgotPasswordRouter on every call, typed as the ForgotPasswordNavigator
 * interface.
 */
package app.di2

import app.auth.navigation.ForgotPasswordNavigator
import app.auth.navigation.ForgotPasswordRouter

object AdsModule {
    fun provideAdProvider(): ForgotPasswordNavigator{
        return ForgotPasswordRouter()
    }
}
