/*
 * Coordinates topic refreshes. Each requested topic becomes a FetchRequest pushed into a
 * PublishSubject, whose pipeline on the main scheduler drops requests with no URL or for a topic
 * already loading, and starts one TopicFetcher stream for each remaining request. A per-key
 * SyncState map holds an in-flight flag and a timestamp, which block duplicate fetches and back
 * isLoading and getRequestStartTime. On success the topic's caches are cleared and a not-loading
 * event is posted; on failure the flag is reset, and the error is either posted as an event or
 * rethrown.
 */
package topic.remote

import android.annotation.SuppressLint
import android.net.Uri
import androidx.annotation.VisibleForTesting
import app.article.meta.MetricsLogger
import app.info.AppInfo
import app.mirror.cache.ArticlesCache
import app.mirror.cache.SectionCache
import app.mirror.cache.TopicCache
import com.jaltevio.domain.model.Topic
import com.jaltevio.news.data.jobs.CleanDbWorker
import events.TopicEventBus
import events.TopicEvents
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable
import io.reactivex.exceptions.Exceptions
import io.reactivex.subjects.PublishSubject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.Logger
import scheduling.SchedulerProvider
import scheduler.JobScheduler
import topic.remote.TopicFetcher.FetchRequest
import topic.remote.TopicFetcher.TopicHttpException
import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

interface TopicRequestManager {

    fun isLoading(topicKey: String): Boolean
    fun refreshTopics(topics: List<Topic>)
    fun getRequestStartTime(topicKey: String): Long

    class Impl(
        private val topicRequest: TopicFetcher,
        private val tmJobManager: JobScheduler,
        private val articlesDataStore: ArticlesCache,
        private val topicsListDataStore: SectionCache,
        private val topicDataStore: TopicCache,
        private val appInfo: AppInfo,
        private val schedulerProvider: SchedulerProvider
    ) : TopicRequestManager {

        /**
         * Entries are created on first load and never removed; isDirty means a fetch for that key
         * is in flight.
         */
        private val requestStates: HashMap<String, SyncState> = HashMap()
        private lateinit var requestsSubject: PublishSubject<FetchRequest>
        private val mainScheduler by lazy { schedulerProvider.mainThread() }

        /**
         * Runs during construction, so the lateinit subject exists before any requestTopic call.
         */
        init {
            setupRequestPipeline()
        }

        /**
         * Success path of a fetch: clears the in-flight flag and stamps the finish time, drops the
         * cached articles, the whole section list and the topic, then posts Loading(false).
         */
        fun fetchTopic(topicKey: String) {
            markFinished(topicKey)

            clearTopicData(topicKey)
            notifyLoadingFinished(topicKey)
        }

        private fun clearTopicData(topicKey: String) {
            articlesDataStore.invalidate(topicKey)
            topicsListDataStore.invalidateAll()
            topicDataStore.invalidate(topicKey)
        }

        /**
         * Notifies clients if the request for the topic has an error state: A 4xx response or
         * IOException, which is triggered by network error.
         */
        private fun notifyError(topicKey: String, e: Throwable) {
            val isHttpError = e is TopicHttpException
            // Other IOExceptions, such as a null response or body, post with both flags false.
            val isNetworkError = e is UnknownHostException || e is SocketTimeoutException
            CoroutineScope(Dispatchers.Main).launch {
                TopicEventBus.post(
                    TopicEvents.TopicStatus.Error(
                        topicKey = topicKey,
                        isHttpError = isHttpError,
                        isNetworkError = isNetworkError
                    )
                )
            }

        }

        /**
         * Only IOException failures, including TopicHttpException, post an Error event; any other
         * throwable is rethrown from the error callback once the flag is cleared. No
         * Loading(false) event is posted on this path.
         */
        private fun handleError(e: Throwable, topicKey: String) {
            Logger.warn(e)

            stopLoading(topicKey)

            if (e !is IOException) throw Exceptions.propagate(e)
            notifyError(topicKey, e)
        }

        private fun startLoading(topicKey: String) {
            markLoading(topicKey)
            notifyLoadingStarted(topicKey)
        }

        private fun requestTopic(topic: Topic) {
            Logger.debug("Requesting topic: %s", topic.key)

            val request = createRequest(topic)
            requestsSubject.onNext(request)
        }

        private fun stopLoading(topicKey: String) {
            val state = requestStates[topicKey]

            state?.isDirty = false
        }

        private fun markLoading(topicKey: String) {
            // Creates state on first use; lastSyncTime then holds the start time until
            // markFinished overwrites it.
            if (!requestStates.containsKey(topicKey)) {
                requestStates[topicKey] = SyncState()
            }

            val state = requestStates[topicKey]
            state?.let {
                state.isDirty = true
                state.lastSyncTime = System.currentTimeMillis()
            }
        }

        private fun markFinished(topicKey: String) {
            val state = requestStates[topicKey]
            // In debug builds the metric reads the start time stamped by markLoading, before it is
            // replaced below.
            if (appInfo.isDebug) {
                MetricsLogger.logMetric(
                    state!!.lastSyncTime,
                    "TopicDataRequest finished: $topicKey"
                )
            }

            state?.let {
                state.isDirty = false
                state.lastSyncTime = System.currentTimeMillis()
            }

        }

        private fun buildUrl(topic: Topic): String {
            var url = topic.url
            // An empty URL stays empty so the request fails hasUrl and is filtered out. Example:
            // url "a/b" with count 5 gives "a/b?count=5"; a count of 0 or less leaves the URL
            // unchanged.
            if (url.isEmpty()) return ""
            val count = topic.count
            if (count > 0) {
                url = Uri.parse(url).buildUpon().appendQueryParameter("count", count.toString()).toString()
            }
            return url
        }

        /**
         * doOnSubscribe fires while subscribe is called here, so the key is already marked loading
         * when the next queued request reaches the isLoading filter.
         */
        private fun createRequestStream(request: FetchRequest): Disposable {
            return topicRequest.fetchTopic(request)
                    .subscribeOn(mainSchedulerProvider)
                    .observeOn(mainSchedulerProvider)
                    .doOnSubscribe { startLoading(request.topicKey) }
                    .subscribe({ fetchTopic(request.topicKey) }) { e -> handleError(e, request.topicKey) }
        }

        @SuppressLint("CheckResult")
        private fun setupRequestPipeline() {
            requestsSubject = PublishSubject.create<FetchRequest>()
            // The URL filter runs before the loading filter; a request for a topic still loading
            // is discarded, not queued.
            requestsSubject.subscribeOn(mainSchedulerProvider)
                    .observeOn(mainSchedulerProvider)
                    .filter { input -> input.hasUrl }
                    .filter { !isLoading(it.topicKey) }
                    .subscribe({ createRequestStream(it) }) { e -> logError(e) }

        }

        override fun isLoading(topicKey: String): Boolean {
            return requestStates.containsKey(topicKey) && requestStates[topicKey]?.isDirty == true
        }

        override fun refreshTopics(topics: List<Topic>) {


            for (i in topics.indices) {
                requestTopic(topics[i])
            }

            tmJobManager.enqueueUniquePeriodic(CleanDbWorker.Companion.periodicRequest(), "CleanDbWorker")
        }

        override fun getRequestStartTime(topicKey: String): Long {
            // -1 means the topic was never requested; otherwise this is the load start, or the
            // finish time once a fetch succeeded.
            val state = requestStates[topicKey] ?: return -1L
            return state.lastSyncTime
        }

        private fun notifyLoadingFinished(topicKey: String) {
            CoroutineScope(Dispatchers.Main).launch {
                TopicEventBus.post(TopicEvents.TopicStatus.Loading(topicKey = topicKey, isLoading = false))
            }
        }

        private fun notifyLoadingStarted(topicKey: String) {
            CoroutineScope(Dispatchers.Main).launch {
                TopicEventBus.post(TopicEvents.TopicStatus.Loading(topicKey = topicKey, isLoading = true))
            }
        }

        private fun logError(e: Throwable) {
            Logger.error(e, "TopicRequests error")
        }

        @VisibleForTesting
        fun createRequest(topic: Topic): FetchRequest {
            return FetchRequest(buildUrl(topic), topic.key, topic.eTag)
        }

        private val mainSchedulerProvider: Scheduler
            get() = mainScheduler
    }
}
