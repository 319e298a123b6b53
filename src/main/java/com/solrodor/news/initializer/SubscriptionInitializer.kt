/*
 * Injects the dispatcher, repository and flavor settings from the app component, then constructs a
 * SubscriptionManager from them. The instance is neither stored nor returned, so create yields
 * Unit.
 */
package com.solrodor.news.initializer

import android.content.Context
import androidx.startup.Initializer
import app.config2.FlavorConfig
import java.net.MalformedURLException
import kotlinx.coroutines.CoroutineDispatcher
import subscription.SubscriptionManager
import subscription.SubscriptionRepository
import di.AppComponent
import javax.inject.Inject

/**
 * Subscription Initializer
 */
class SubscriptionInitializer : Initializer<Unit> {

    @Inject lateinit var ioContext: CoroutineDispatcher

    @Inject
    lateinit var subscriptionRepository: SubscriptionRepository

    @Inject lateinit var flavorConfig: FlavorConfig

    @Throws(MalformedURLException::class)
    override fun create(context: Context) {
        initialize(context)
    }

    override fun dependencies() =
        listOf(
            DependencyGraphInitializer::class.java
        )

    /**
     * Injection must precede construction because the arguments read lateinit fields.
     */
    @Throws(MalformedURLException::class)
    fun initialize(context: Context) {
        AppComponent.get(context).inject(this)
        SubscriptionManager(
            isNewsFlavor = false,
            isTeamFlavor = flavorConfig.isPremium,
            bundleId = flavorConfig.homeTitle,
            application = context,
            subscriptionRepository = subscriptionRepository,
            ioContext = ioContext
        )
    }
}
