package com.jaltevio.news.data.jobs

import android.content.Context
import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkRequest
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import app.article.cache.CompositeId
import app.article.remote.RemoteContentProcessor
import app.article.remote.RemoteContentProcessorInput
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import kotlinx.coroutines.rx2.await
import logging.Logger

/**
 * Stores the body of one article in the background: [RemoteContentProcessor] reads the article
 * response cached when the article was stored and writes its contents.
 */
@HiltWorker
class ArticleContentWorker @AssistedInject constructor(
    @Assisted context: Context,
    @Assisted params: WorkerParameters,
    private val remoteContentProcessor: RemoteContentProcessor
) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result {
        val topicKey = inputData.getString(KEY_TOPIC) ?: return Result.failure()
        val articleId = inputData.getString(KEY_ARTICLE) ?: return Result.failure()
        val tableId = CompositeId(inputData.getLong(KEY_RAW_ID, -1), inputData.getString(KEY_PREFIX))
        return try {
            remoteContentProcessor.process(RemoteContentProcessorInput(topicKey, articleId, tableId)).await()
            Result.success()
        } catch (e: Exception) {
            Logger.error(e)
            Result.failure()
        }
    }

    companion object {
        /** Tag of every content work request; the clean-DB work waits while one is active. */
        const val TAG = "ArticleContentWorker"
        private const val KEY_TOPIC = "topic_key"
        private const val KEY_ARTICLE = "article_id"
        private const val KEY_RAW_ID = "raw_id"
        private const val KEY_PREFIX = "prefix"

        /** Work for one article, tagged [TAG] and with the article's prefixed table id (for cancelling). */
        fun buildWorkRequest(topicKey: String, articleId: String, tableId: CompositeId, expedited: Boolean): WorkRequest {
            val builder = OneTimeWorkRequestBuilder<ArticleContentWorker>()
                .setInputData(
                    workDataOf(
                        KEY_TOPIC to topicKey,
                        KEY_ARTICLE to articleId,
                        KEY_RAW_ID to tableId.rawId,
                        KEY_PREFIX to tableId.prefix
                    )
                )
                .addTag(TAG)
            tableId.prefixedId?.let { builder.addTag(it) }
            if (expedited) builder.setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
            return builder.build()
        }
    }
}
