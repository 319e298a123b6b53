/*
 * Implements SyncController over the AppConfig service, the stored on/off switch and the topic
 * repository. setSyncEnabled writes the switch and forwards the same value to setDebugMode, and
 * getSyncTask pushes every topic key as feature flags. runSync routes a key to setEnvironment or
 * setApiKey, and isSyncing requires both the stored switch and the permission check in isReady.
 */
package com.jaltevio.notifications

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.annotation.WorkerThread
import androidx.core.content.ContextCompat
import data.repository.TopicRepository
import com.jaltevio.domain.model.Topic
import config.AppConfig
import config.Switchable
import config.SyncController
import io.reactivex.b
import mo.a_2 as Logger

class NotificationRepositoryImpl(
    private val context: Context,
    private val airshipRepository: AppConfig,
    private val privacyPrefs: Switchable,
    private val topicRepository: TopicRepository
) : SyncController {

    private fun getTopicTags(): Set<String> {
        val topics = getTopics()
        return topics.map { it.key }.toSet()
    }

    /**
     * This blocks the calling thread until the repository emits, and any error becomes an empty
     * list, so an empty tag set is sent.
     */
    private fun getTopics(): List<Topic> {
        return topicRepository
            .observeTopics()
            .onErrorReturn { emptyList() }
            .blockingGet()
    }

    @WorkerThread
    private fun saveInitialTopicsSync() {
        val tags = getTopicTags()
        airshipRepository.setFeatureFlags(tags)
    }

    override fun setSyncEnabled(enabled: Boolean) {
        Logger.a("Notifications enabled=%s", enabled)
        privacyPrefs.setActive(enabled)
        airshipRepository.setDebugMode(enabled)
    }

    override fun isSyncing() = privacyPrefs.isActive() && isReady()

    /**
     * The task is deferred, so topics are fetched only on subscription and blockingly; subscribe
     * off the main thread.
     */
    override fun getSyncTask(): b {
        return b.fromAction { saveInitialTopicsSync() }
    }

    @WorkerThread
    override fun runSync(key: String, noTopicsSet: Boolean) {
        if (noTopicsSet) {
            airshipRepository.setEnvironment(key)
        } else {
            airshipRepository.setApiKey(key)
        }
    }

    /**
     * Below API 33 (TIRAMISU) there is no runtime POST_NOTIFICATIONS grant, so the check passes
     * outright.
     */
    override fun isReady(): Boolean =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ||
                ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.POST_NOTIFICATIONS
                ) == PackageManager.PERMISSION_GRANTED
}
