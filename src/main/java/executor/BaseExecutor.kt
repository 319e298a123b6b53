package executor

import analyticsdata.VideoAnalyticsData
import app.config2.FlavorConfig
import com.jaltevio.video.util.VideoInput
import store.BaseStore
import tracking.VideoTracker
import kotlin.coroutines.CoroutineContext

/**
 * The store executors' base: [BaseStore] plus [postEffect], which hands a message to the reducer.
 * The video executors also pass their [VideoTracker]: the base then keeps the data of the video
 * being played ([youtubeData], from the [VideoInput] given through [setInput] / [setVideoInput])
 * and reports the player's steps to the tracker.
 */
abstract class BaseExecutor<Intent : Any, Action : Any, State : Any, Message : Any, Effect : Any>(
    mainContext: CoroutineContext,
    private val tracker: VideoTracker? = null,
    private val flavorConfig: FlavorConfig? = null,
) : BaseStore<Intent, Action, State, Message, Effect>(mainContext) {

    /** The tracked video; its duration is set once the player knows it. */
    protected var youtubeData = VideoAnalyticsData(null, null, null, null, null, 0, null, null)

    private var started = false

    /** The player's name as the tracker reports it. */
    protected open val analyticsName: String = ""

    protected open fun getStoreName(): String = analyticsName

    protected fun postEffect(message: Message) = dispatch(message)

    protected fun getCurrentState(): VideoAnalyticsData = youtubeData

    protected fun setInput(videoInput: VideoInput) {
        val article = videoInput.articleUi
        youtubeData = VideoAnalyticsData(
            articleId = article.articleId,
            headline = article.headline,
            title = videoInput.content.title,
            videoId = videoInput.content.videoId,
            topicName = videoInput.topic?.name,
            position = videoInput.content.orderInParent,
            playerId = flavorConfig?.appName,
            player = getStoreName(),
            duration = videoInput.content.duration
        )
        started = false
        tracker?.trackVideoInitiated(youtubeData)
    }

    protected fun setVideoInput(videoInput: VideoInput) = setInput(videoInput)

    /** The video has played to its end and the player can close: reports the completion. */
    protected open fun onReady() {
        tracker?.trackVideoCompleted(youtubeData)
        started = false
    }

    /** Playback started; only the first start of a video is reported. */
    protected open fun onPlay() {
        if (!started) {
            started = true
            tracker?.trackVideoStart(youtubeData)
        }
    }

    protected open fun onPause() {}

    protected open fun onError(message: String) {
        tracker?.trackVideoError(youtubeData, message)
    }

    protected fun resume() = onPlay()

    protected fun pause() = onPause()

    /** A seek to [position] (ms): a seek back to the start lets the next play count as a start. */
    protected fun seek(position: Int) {
        if (position == 0) started = false
    }

    /** The player was closed: a video that had started counts as completed. */
    protected fun dismiss() {
        if (started) onReady()
    }
}
