/*
 * Builds the parameter Bundle for a single analytics event, starting from a copy of a base Bundle
 * and adding string values under fixed keys. Every value passes through truncateValue, and
 * putParam also shortens free-form keys. As a result, missing values become a placeholder and long
 * ones are cut to a fixed length. AnalyticsBundle also uses the companion's truncation helpers for
 * its own values.
 */
package app.analytics

import android.os.Bundle

class EventParams internal constructor(baseData: Bundle) {
    /**
     * Bundle's copy constructor copies the mappings, so params added here do not show up in
     * baseData, and baseData can be reused for other events.
     */
    internal val bundle: Bundle = Bundle(baseData)

    /**
     * Both key and value are truncated: a 50-character key keeps its first 40 characters, and a
     * null value is stored as the placeholder.
     */
    fun putParam(key: String, value: String?) {
        bundle.putString(truncateKey(key), truncateValue(value))
    }

    fun setAllTags(s: String?) {
        bundle.putString("allTags", truncateValue(s))
    }

    fun setArticleId(s: String?) {
        bundle.putString("articleId", truncateValue(s))
    }

    fun setArticleViewMode(s: String?) {
        bundle.putString("articleViewMode", truncateValue(s))
    }

    fun setAuthorName(s: String?) {
        bundle.putString("authorName", truncateValue(s))
    }

    fun setSection(s: String?) {
        bundle.putString("section", truncateValue(s))
    }

    fun setHeadline(s: String?) {
        bundle.putString("headline", truncateValue(s))
    }

    fun setInAppBrowserLaunch(s: String?) {
        bundle.putString("inAppBrowserLaunch", truncateValue(s))
    }

    fun setObjectType(s: String?) {
        bundle.putString("objectType", truncateValue(s))
    }

    fun setPageName(s: String?) {
        bundle.putString("pageName", truncateValue(s))
    }

    fun setPlayerPlacement(s: String?) {
        bundle.putString("playerPlacement", truncateValue(s))
    }

    fun setPrimaryTag(s: String?) {
        bundle.putString("primaryTag", truncateValue(s))
    }

    fun setPublishDate(s: String?) {
        bundle.putString("publishDate", truncateValue(s))
    }

    fun setVideoAdStart(s: String?) {
        bundle.putString("videoAdStart", truncateValue(s))
    }

    fun setVideoContentComplete(s: String?) {
        bundle.putString("videoContentComplete", truncateValue(s))
    }

    fun setVideoContentDuration(s: String?) {
        bundle.putString("videoContentDuration", truncateValue(s))
    }

    fun setVideoContentStart(s: String?) {
        bundle.putString("videoContentStart", truncateValue(s))
    }

    fun setVideoDuration(s: String?) {
        bundle.putString("videoDuration", truncateValue(s))
    }

    fun setVideoError(s: String?) {
        bundle.putString("videoError", truncateValue(s))
    }

    fun setVideoErrorMessage(s: String?) {
        bundle.putString("videoErrorMessage", truncateValue(s))
    }

    fun setVideoId(s: String?) {
        bundle.putString("videoId", truncateValue(s))
    }

    fun setVideoInitate(s: String?) {
        bundle.putString("videoInitate", truncateValue(s))
    }

    fun setVideoInitiateMethod(s: String?) {
        bundle.putString("videoInitiateMethod", truncateValue(s))
    }

    fun setVideoLoad(s: String?) {
        bundle.putString("videoLoad", truncateValue(s))
    }

    fun setVideoPlayer(s: String?) {
        bundle.putString("videoPlayer", truncateValue(s))
    }

    fun setVideoTitle(s: String?) {
        bundle.putString("videoTitle", truncateValue(s))
    }

    companion object {

        /**
         * Placeholder stored in place of a null or empty string, so every parameter set through
         * this class ends up with a non-empty value.
         */
        private const val defaut = "NOT-SET-IN-APP"
        private const val maxValueLength = 100
        private const val maxKeyLength = 40

        /**
         * Null or empty gives the placeholder, and longer than max gives the first max characters,
         * so a 150-character value becomes 100 characters. Anything else is returned unchanged.
         */
        private fun truncate(str: String?, max: Int): String {
            if (str.isNullOrEmpty()) {
                return defaut
            }
            if (str.length > max) {
                return str.substring(0, max)
            }
            return str
        }

        internal fun truncateValue(str: String?): String {
            return truncate(str, maxValueLength)
        }

        internal fun truncateKey(str: String?): String {
            return truncate(str, maxKeyLength)
        }
    }
}
