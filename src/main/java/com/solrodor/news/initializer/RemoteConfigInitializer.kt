/*
 * At startup, injects the config, dispatcher and updater from the app component and configures the
 * feature config. Then, on a background coroutine, it waits for the first config change, refreshes
 * top stories and copies each teaser flag into Crashlytics custom keys. Injection in initialize
 * must come before initRemoteConfig, which reads the lateinit fields.
 */
package com.solrodor.news.initializer

import android.content.Context
import androidx.startup.Initializer
import app.config.TopStoriesUpdater
import app.article.cache.TopicStore
import com.google.firebase.crashlytics.FirebaseCrashlytics
import config2.FeatureConfig
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import rxawait.await
import rxawait.awaitFirst
import di.AppComponent
import javax.inject.Inject

class RemoteConfigInitializer : Initializer<Unit> {

    @Inject
    lateinit var ioContext: CoroutineDispatcher

    @Inject
    lateinit var remoteConfig: FeatureConfig
    @Inject
    lateinit var analyticsHelper: TopicStore
    @Inject
    lateinit var topStoriesArticlesCountUpdater: TopStoriesUpdater

    override fun create(context: Context) {
        initialize(context)
    }

    /**
     * These initializers run before create; the graph one is required because initialize injects
     * from AppComponent.
     */
    override fun dependencies() =
        listOf(
            TimberInitializer::class.java,
            DependencyGraphInitializer::class.java
        )

    fun initialize(context: Context) {
        AppComponent.get(context).inject(this)
        initRemoteConfig(context)
    }

    private fun initRemoteConfig(context: Context) {
        remoteConfig.configure(context, false)

        // create returns at once; the wait, the top-stories update and the key refresh run later
        // on the injected dispatcher, in that order.
        CoroutineScope(ioContext).launch {
            // Wait for the first remote config update
            remoteConfig.observeChanges().awaitFirst()
            topStoriesArticlesCountUpdater.updateTopStories(null).await()

            refreshCrashlyticsKeys()
        }
    }

    private fun refreshCrashlyticsKeys() {
        setCrashlyticsCustomKeys(FirebaseCrashlytics.getInstance())
    }

    private fun setCrashlyticsCustomKeys(crashlytics: FirebaseCrashlytics) {
        // Each teaser key of FeatureConfig becomes a boolean custom key with its current config
        // value.
        FeatureConfig.getTeaserKeys().forEach {
            crashlytics.setCustomKey(it, remoteConfig.getBoolean(it))
        }
    }
}
