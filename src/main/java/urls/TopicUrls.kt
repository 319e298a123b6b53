package urls

import android.net.Uri

/**
 * Builds the news backend's URLs. The base URL is set once at start (UrlBuilderInitializer, from
 * BuildConfig.BASE_URL or R.string.base_url); the article and list APIs come from the config.
 */
object TopicUrls {

    private var base = ""

    /** The backend's base URL, always ending in "/". */
    val baseUrl: String get() = base

    fun setBaseUrl(baseUrl: String) {
        base = if (baseUrl.endsWith("/")) baseUrl else "$baseUrl/"
    }

    /** The app's configuration: {base}config/{appId}/{appName}. */
    fun buildUrl(appId: String, appName: String): String = join(base + "config", appId, appName)

    /** One article: {articleApi}/{platform}/{versionCode}/{articleId}. */
    fun buildUrl(articleApiUrl: String, platform: String, versionCode: String, articleId: String): String =
        join(articleApiUrl, platform, versionCode, articleId)

    /** An author's articles: {listApi}/{platform}/{versionCode}/author/{authorName}. */
    fun authorTopicUrl(topicsListApi: String, platform: String, versionCode: String, authorName: String): String =
        join(topicsListApi, platform, versionCode, "author", authorName)

    /** A tag's articles: {listApi}/{platform}/{pubId}/tag/{tagId}. */
    fun buildTopicListUrl(listApiUrl: String, platform: String, pubId: String, tagId: String): String =
        join(listApiUrl, platform, pubId, "tag", tagId)

    private fun join(root: String, vararg segments: String): String =
        segments.joinToString("/", prefix = root.trimEnd('/') + "/") { Uri.encode(it) }
}
