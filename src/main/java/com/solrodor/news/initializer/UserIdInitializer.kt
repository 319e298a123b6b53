/*
 * At startup, injects the auth service and analytics from the app component. Then, on a background
 * coroutine, it fetches the current user, waits two seconds and identifies that user to analytics.
 */
package com.solrodor.news.initializer

import android.annotation.SuppressLint
import android.content.Context
import androidx.startup.Initializer
import app.auth.model.UserInfo
import app.auth.model.displayName
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.time.Duration.Companion.seconds
import rxawait.await
import result.Result2 as Outcome
import result.getOrNull
import di.AppComponent
import tracking.AuthAnalytics
import app.auth4.AuthService
import javax.inject.Inject

class UserIdInitializer : Initializer<Unit> {
    @Inject
    lateinit var ioContext: CoroutineDispatcher
    @Inject
    lateinit var authAnalyticsRepository: AuthAnalytics
    @Inject
    lateinit var ssoRepository: AuthService

    override fun create(context: Context) {
        initialize(context)
    }

    override fun dependencies() = listOf(
        TimberInitializer::class.java,
        DependencyGraphInitializer::class.java
    )

    fun initialize(context: Context) {
        AppComponent.get(context).inject(this)
        trackUserPropertySsoUserId()
    }

    @SuppressLint("CheckResult")
    private fun trackUserPropertySsoUserId() {
        CoroutineScope(ioContext).launch {
            val result = ssoRepository.fetchCurrentUser().await()
            // The delay comes after the fetch, so identification happens at least two seconds
            // after the result arrives.
            delay(2.seconds)
            result.handleSsoResult()
        }

    }

    private fun Outcome<UserInfo, Throwable>.handleSsoResult() {
        // When no user comes back, the id and email fall back to empty strings and displayName
        // stays null, yet identifyUser is still called.
        val userInfo = getOrNull()
        val idParam = userInfo?.uid.orEmpty()
        val email = userInfo?.email.orEmpty()
        val displayName = userInfo?.displayName
        authAnalyticsRepository.identifyUser(idParam, email, displayName)
    }
}
