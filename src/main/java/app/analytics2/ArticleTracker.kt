/*
 * Turns the article screen's callbacks into Firebase Analytics events through
 * FirebaseAnalyticsRepository and into Chartbeat calls through ChartbeatTracker. Most callbacks
 * fill an EventParams bundle with one or two values and log a single named event. The article
 * view, share and in-app browser events instead start from createEventData and take the section
 * from topicName. The article view and in-app browser events also build their screen name through
 * fillScreenData. onArticleOpened logs the view, then the open event, then a scroll-depth event,
 * in that order. Several callbacks assert arguments with !!, so a null there throws
 * NullPointerException before anything is logged.
 */
package app.analytics2

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import androidx.annotation.Size
import app.analytics.ChartbeatTracker
import params.EventParams
import analytics.ArticleAnalyticsRepository
import analytics.ScrollDepth
import params.ArticleFormatter
import app.exceptions.ArticlePushException
import app.exceptions.WrappedCauseException
import app.exceptions.WrappedErrorException
import app.exceptions.WrappedFailureException
import app.exceptions.WrappedIssueException
import app.exceptions.WrappedThrowableException
import logging.Logger
import java.net.UnknownHostException
import java.util.Locale

/**
 * Tracks article events in Firebase Analytics and Chartbeat.
 */
class ArticleTracker(
        private val firebaseAnalyticsRepository: FirebaseAnalyticsRepository,
        private val chartbeatManager: ChartbeatTracker): ArticleAnalyticsRepository {
    /**
     * Turns publishDateMillis into a date string in onArticleOpened, and trackArticleView passes
     * that same string back through formatPublishDate.
     */
    private val formatter = ArticleFormatter()

    /**
     * Logs at most one event, chosen by identity against the ScrollDepth constants; a null depth
     * or any value without a branch logs nothing.
     */
    private fun trackScroll(articleId: String?, scrollDepth: ScrollDepth?) {
        if (scrollDepth === ScrollDepth.SCROLL_NONE) {
            logArticleEvent(articleId, "apps_article_scrolled_0_pc")
        } else if (scrollDepth === ScrollDepth.SCROLL_10_PERCENT) {
            logArticleEvent(articleId, "apps_article_scrolled_10_pc")
        } else if (scrollDepth === ScrollDepth.SCROLL_25_PERCENT) {
            logArticleEvent(articleId, "apps_article_scrolled_25_pc")
        } else if (scrollDepth === ScrollDepth.SCROLL_75_PERCENT) {
            logArticleEvent(articleId, "apps_article_scrolled_75_pc")
        } else if (scrollDepth === ScrollDepth.SCROLL_90_PERCENT) {
            logArticleEvent(articleId, "apps_article_scrolled_90_pc")
        } else if (scrollDepth === ScrollDepth.SCROLL_100_PERCENT) {
            logArticleEvent(articleId, "apps_article_scrolled_100_pc")
        }
    }

    private fun logArticleEvent(articleId: String?, @Size(max = 40L, min = 1L) eventName: String) {
        firebaseAnalyticsRepository.logEvent(eventName, EventParams()
                .put("article_id", articleId)
                .build())
    }

    /**
     * Logs the generic share_article_click event with the current section; onShareFromImage and
     * onArticleShared call it first, so each of those shares produces this event plus their own.
     */
    private fun trackShare() {
        val eventParams = firebaseAnalyticsRepository.createEventData()
        eventParams.setObjectType("Article")
        eventParams.setSection(firebaseAnalyticsRepository.topicName)
        firebaseAnalyticsRepository.logEvent("share_article_click", eventParams.bundle)
    }

    /**
     * Logs webview_opened with the screen name "<topic>:<url>" and the same topic and url as plain
     * parameters; onExternalLinkOpened calls it before its own event.
     */
    private fun trackWebViewOpened(url: String) {
        val eventParams = firebaseAnalyticsRepository.createEventData()
        eventParams.setInAppBrowserLaunch("1")
        eventParams.setObjectType("In App Browser")
        firebaseAnalyticsRepository.fillScreenData("${firebaseAnalyticsRepository.topicName}:$url", eventParams)
        eventParams.putParam("current_section", firebaseAnalyticsRepository.topicName)
        eventParams.putParam("opened_url", url)

        firebaseAnalyticsRepository.logEvent("webview_opened", eventParams.bundle)
    }

    /**
     * Returns the text after the last slash, e.g. "news/world/story-name-123" gives
     * "story-name-123"; a URL ending in a slash gives an empty segment.
     */
    private fun lastUrlSegment(url: String): String? {
        val urlSegments = url.split("/")
                .toTypedArray()
        return if (urlSegments.isNotEmpty()) urlSegments[urlSegments.size - 1] else null
    }

    /**
     * Keeps the text before the first run of digits, with an optional leading hyphen:
     * "story-name-123" splits into "story-name" and an empty rest, giving "story-name"; digits
     * earlier in the segment cut sooner, so "top-10-tips" gives "top".
     */
    private fun stripNumericSuffix(lastSegment: String): String? {
        val numericSuffix = "\\-?\\d+"
        // split() matches the delimiter as a regular expression
        val splitBySuffix = lastSegment.split(numericSuffix.toRegex())
                .toTypedArray()
        return if (splitBySuffix.isNotEmpty()) splitBySuffix[0] else null
    }

    /**
     * Returns null for a null or empty URL; past that check url is non-null, so the !! does not
     * throw.
     */
    private fun extractSlugFromUrl(url: String?): String? {
        if (TextUtils.isEmpty(url)) return null
        val lastUrlSegment = lastUrlSegment(url!!) ?: return null
        return stripNumericSuffix(lastUrlSegment)
    }

    /**
     * Builds and logs article_view; headline, publishDate and tags are asserted with !!, so a null
     * one throws before the event is logged, and the primary tag is whatever getFirstTag takes
     * from the tags string.
     */
    @SuppressLint("InvalidAnalyticsName")
    private fun trackArticleView(articleId: String, headline: String?, authorName: String, publishDate: String?, url: String?, tags: String?) {
        val eventParams = firebaseAnalyticsRepository.createEventData()
        eventParams.setArticleId(articleId)
        eventParams.setHeadline(headline!!)
        // A fixed locale keeps the uppercased author name the same on every device, whatever its
        // default locale.
        eventParams.setAuthorName(authorName.uppercase(Locale.UK))
        eventParams.setPublishDate(formatter.formatPublishDate(publishDate!!))
        eventParams.setObjectType("Article")
        eventParams.setArticleViewMode("InApp")
        eventParams.setSection(firebaseAnalyticsRepository.topicName)
        eventParams.setAllTags(tags!!)
        eventParams.setPrimaryTag(firebaseAnalyticsRepository.getFirstTag(tags))
        // The screen name is "<topic>:<slug>:<articleId>"; fillScreenData adds the flavor prefix. A
        // null slug is rendered as the text null.
        val screenName = "${firebaseAnalyticsRepository.topicName}:${extractSlugFromUrl(url)}:$articleId"
        firebaseAnalyticsRepository.fillScreenData(screenName, eventParams)
        firebaseAnalyticsRepository.logEvent("article_view", eventParams.bundle)
    }

    /**
     * The same formatted date feeds both trackArticleView, which reformats it, and the raw date
     * parameter of apps_article_open; articleId and authorName are asserted non-null before any
     * event is logged.
     */
    override fun onArticleOpened(articleId: String?, headline: String?, authorName: String?, publishDateMillis: Long,
                                 url: String?, scrollDepth: ScrollDepth?, tags: String?) {
        val date = formatter.format(publishDateMillis)
        trackArticleView(articleId!!, headline, authorName!!, date, url, tags)
        firebaseAnalyticsRepository.logEvent("apps_article_open", EventParams()
                .put("item_title", headline)
                .put("date", date)
                .put("url", url)
                .build()
        )
        trackScroll(articleId, scrollDepth)
    }

    /**
     * The url is asserted non-null and logged wrapped in an ArticlePushException through Logger.d
     * before the Firebase event.
     */
    override fun onPushInvalidUrl(articleId: String?, url: String?) {
        Logger.d(ArticlePushException(url!!))
        firebaseAnalyticsRepository.logEvent("apps_article_push_invalid_url", EventParams()
                .put("article_id", articleId)
                .put("url", url)
                .build())
    }

    /**
     * An HTTP status takes precedence over the throwable's type: 404 gives the 4xx event, 503 the
     * 5xx event, and any other code, such as 302, the generic http event. Without a status, an
     * UnknownHostException gives unknown_host and anything else gives unknown. Each branch logs
     * the throwable in its own wrapper type, and every branch except unknown_host asserts it
     * non-null.
     */
    override fun onPushError(articleId: String?, throwable: Throwable?, httpStatusCode: Int?) {
        if (httpStatusCode != null) {
            if (httpStatusCode in 400..499) {
                Logger.d(WrappedCauseException(throwable!!))
                logArticleEvent(articleId, "apps_article_push_error_4xx")
            } else if (httpStatusCode >= 500) {
                Logger.d(WrappedErrorException(throwable!!))
                logArticleEvent(articleId, "apps_article_push_error_5xx")
            } else {
                Logger.d(WrappedFailureException(throwable!!))
                logArticleEvent(articleId, "apps_article_push_error_http")
            }
        } else if (throwable is UnknownHostException) {
            Logger.d(WrappedIssueException(throwable))
            logArticleEvent(articleId, "apps_article_push_unknown_host")
        } else {
            Logger.d(WrappedThrowableException(throwable!!))
            logArticleEvent(articleId, "apps_article_push_error_unknown")
        }
    }

    /**
     * Chartbeat receives articleId, while the Firebase event's article_id parameter carries
     * pushId.
     */
    override fun onPushOpened(articleId: String?, pushId: String?) {
        chartbeatManager.trackPushNotification(articleId!!)
        firebaseAnalyticsRepository.logEvent("apps_article_push_opened", EventParams()
                .put("article_id", pushId)
                .build()
        )
    }

    override fun onPushOffline(articleId: String?) {
        firebaseAnalyticsRepository.logEvent("apps_article_push_offline", EventParams()
                .put("article_id", articleId)
                .build()
        )
    }

    override fun onMelsadexError(errorData: String?) {
        firebaseAnalyticsRepository.logEvent("apps_article_melsadex_error", EventParams()
                .put("error_code", errorData)
                .build()
        )
    }

    /**
     * The integer state is logged under error_code with putInt, whereas onMelsadexError logs a
     * string under the same key.
     */
    override fun onMelsadexLoadFailed(state: Int) {
        firebaseAnalyticsRepository.logEvent("apps_article_melsadex_fail_loading", EventParams()
                .putInt("error_code", state)
                .build()
        )
    }

    /**
     * Bundle.EMPTY sends the event with no parameters, here and in the two callbacks below.
     */
    override fun onMelsadexAdDisplayed() {
        firebaseAnalyticsRepository.logEvent("apps_article_melsadex_ad_displayed", Bundle.EMPTY)
    }

    override fun onMelsadexAdClicked() {
        firebaseAnalyticsRepository.logEvent("apps_article_melsadex_ad_clicked", Bundle.EMPTY)
    }

    override fun onMelsadexAdLoaded() {
        firebaseAnalyticsRepository.logEvent("apps_article_melsadex_ad_loaded", Bundle.EMPTY)
    }

    /**
     * Forwards the url to Chartbeat's trackArticleClosed; a null url throws.
     */
    override fun onChartbeatPageView(url: String?) {
        chartbeatManager.trackArticleClosed(url!!)
    }

    /**
     * All four values are asserted non-null before Chartbeat is called.
     */
    override fun onChartbeatTracked(forceTitle: String?, authors: String?, sections: String?, tags: String?) {
        chartbeatManager.trackArticleOpened(forceTitle!!, authors!!, sections!!, tags!!)
    }

    override fun onPageLeft() {
        chartbeatManager.trackUserInteraction()
    }

    override fun onEmbeddedContentOpened(articleUrl: String?) {
        firebaseAnalyticsRepository.logEvent("apps_embedded_content_open", EventParams()
                .put("item_title", articleUrl)
                .build()
        )
    }

    override fun onShareFromImage(url: String?) {
        trackShare()
        firebaseAnalyticsRepository.logEvent("apps_article_share_from_image", EventParams()
                .put("url", url)
                .build()
        )
    }

    /**
     * Logs webview_opened first, then apps_external_link_opened; a null url throws before either
     * is logged.
     */
    override fun onExternalLinkOpened(url: String?) {
        trackWebViewOpened(url!!)
        firebaseAnalyticsRepository.logEvent("apps_external_link_opened", EventParams()
                .put("url", url)
                .build()
        )
    }

    override fun onArticleShared(url: String?) {
        trackShare()
        firebaseAnalyticsRepository.logEvent("apps_article_share", EventParams()
                .put("url", url)
                .build()
        )
    }

    override fun onTagClicked(articleId: String?, tag: String?) {
        firebaseAnalyticsRepository.logEvent("apps_article_tag_clicked", EventParams()
                .put("article_id", articleId)
                .put("tag", tag)
                .build()
        )
    }

    override fun onAuthorFollowed(authorId: String?) {
        firebaseAnalyticsRepository.logEvent("apps_author_follow", EventParams()
                .put("author_id", authorId)
                .build()
        )
    }

    override fun onAuthorUnfollowed(authorId: String?) {
        firebaseAnalyticsRepository.logEvent("apps_author_unfollow", EventParams()
                .put("author_id", authorId)
                .build()
        )
    }

    override fun onAuthorDetailOpened(authorId: String?) {
        firebaseAnalyticsRepository.logEvent("apps_author_detail_open", EventParams()
                .put("author_id", authorId)
                .build()
        )
    }

    override fun trackAuthors(authors: String) {
        firebaseAnalyticsRepository.logEvent("apps_article_authors", EventParams()
                .put("authors", authors)
                .build()
        )
    }

    /**
     * The articleId is logged under the topic_name key, next to the integer position.
     */
    override fun onGalleryOpened(articleId: String?, position: Int) {
        firebaseAnalyticsRepository.logEvent("apps_gallery_open", EventParams()
                .put("topic_name", articleId)
                .putInt("item_position", position)
                .build()
        )
    }

    companion object
}
