/*
 * Downloads one topic as a Completable by calling the endpoint with the stored ETag and URL,
 * retrying failures, then choosing an outcome from the HTTP status. Failed results, 4xx codes and
 * a missing response or body become errors; 304 completes with no work. Any other response hands
 * its body and new ETag to the sync processor, whose Completable becomes the result.
 */
package topic.remote

import com.jaltevio.news.remote.RemoteService
import io.reactivex.Completable
import java.io.IOException

class TopicFetcher(
    private val remoteService: RemoteService.Endpoints,
    private val remoteTopicProcessor: TopicSyncProcessor
) {

    class FetchRequest(
        val url: String,
        val topicKey: String,
        val eTag: String
    ) {
        val hasUrl: Boolean get() = url.isNotEmpty()
    }

    /**
     * Subclasses IOException so callers treating IOExceptions as recoverable also receive 4xx
     * failures; code and topicKey are stored but not exposed.
     */
    class TopicHttpException(
        private val code: Int,
        private val topicKey: String
    ) : IOException()

    fun fetchTopic(input: FetchRequest): Completable {
        /**
         * Each failure resubscribes, so one fetch makes at most three attempts in total.
         */
        val request = remoteService.getTopic(input.eTag, input.url)
            .retry(2) // Retry up to 2 times before propagating an error

        return request.flatMapCompletable { networkResponse ->
            when {
                networkResponse.isError ->
                    Completable.error(networkResponse.error())

                else -> {
                    val response = networkResponse.response()
                        ?: return@flatMapCompletable Completable.error(
                            IOException("Null response for: ${input.topicKey}")
                        )

                    val code = response.code()
                    // Any code outside 400..499 and other than 304, such as 200 or 500, falls
                    // through to the body branch.
                    when {
                        // Handles 400-499 client errors
                        code in 400..499 -> Completable.error(
                            TopicHttpException(code, input.topicKey)
                        )

                        // Handle "Not Modified" - no data processing needed
                        code == 304 -> Completable.complete()

                        // Handle successful response with body
                        else -> {
                            val body = response.body() ?: return@flatMapCompletable Completable.error(
                                IOException("Null response body for: ${input.topicKey}")
                            )

                            // The header can be absent, so a null eTag may be passed to the
                            // processor.
                            val eTag = response.headers()["ETag"]
                            remoteTopicProcessor.process(input.topicKey, body, eTag)
                        }
                    }
                }
            }
        }
    }
}
