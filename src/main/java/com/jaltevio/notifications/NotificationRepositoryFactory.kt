/*
 * Builds the SyncController implementation, creating a fresh PrivacyPreferences for the given
 * context alongside the supplied AppConfig and topic repository.
 */
package com.jaltevio.notifications

import android.content.Context
import data.repository.TopicRepository
import config.AppConfig
import config.SyncController

class NotificationRepositoryFactory {
    fun createNotificationRepository(
        context: Context,
        airshipRepository: AppConfig,
        topicRepository: TopicRepository
    ): SyncController = NotificationRepositoryImpl(
        context,
        airshipRepository,
        PrivacyPreferences(context),
        topicRepository
    )
}
