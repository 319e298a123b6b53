package media

import android.support.v4.media.MediaMetadataCompat
import episodes.Episode
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import podcast.DefaultPodcastMediaMapper
import podcast.PodcastMediaMapper

/**
 * The podcast feed: a podcast topic's articles from the news backend (the topic's URL), each
 * with its audio, kept as episodes and handed out as media metadata.
 */
class PodcastsProvider internal constructor(
    private val client: OkHttpClient,
    private val baseUrl: () -> String,
    private val mapper: PodcastMediaMapper
) {
    constructor(client: OkHttpClient, baseUrl: () -> String) : this(client, baseUrl, DefaultPodcastMediaMapper())

    /** The backend refused the feed: 402 asks for a subscription, 426 for a newer app. */
    class FeedException(val code: Int) : IOException("Podcast feed answered $code")

    @Volatile
    private var episodes: List<Episode> = emptyList()

    /** Fetches the topic's episodes from its [url] (blocking, relative to the base URL) and keeps them as the current feed. */
    @Throws(IOException::class)
    fun loadEpisodes(topicKey: String, url: String): List<Episode> {
        val request = Request.Builder().url(baseUrl().toHttpUrl().resolve(url)!!).build()
        val loaded = client.newCall(request).execute().use { response ->
            if (!response.isSuccessful) throw FeedException(response.code)
            parse(topicKey, JSONObject(response.body!!.string()))
        }
        episodes = loaded
        return loaded
    }

    fun episodes(): List<Episode> = episodes

    fun allPodcasts(): List<MediaMetadataCompat> = episodes.map(mapper::getMediaMetadata)

    fun randomPodcasts(): List<MediaMetadataCompat> = allPodcasts().shuffled()

    fun getMetadata(mediaId: String): MediaMetadataCompat? =
        allPodcasts().firstOrNull { it.description.mediaId == mediaId }

    private fun parse(topicKey: String, list: JSONObject): List<Episode> {
        val included = list.optJSONArray("included") ?: return emptyList()
        val dates = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
        return (0 until included.length()).mapNotNull { i ->
            val article = included.getJSONObject(i)
            val data = article.getJSONObject("data")
            val attributes = data.getJSONObject("attributes")
            val body = article.optJSONArray("included")
            // Only articles with a podcast item in their body are episodes.
            val audio = (0 until (body?.length() ?: 0)).map { body!!.getJSONObject(it) }
                .firstOrNull { it.optString("type") == "podcast" && it.optString("url").isNotEmpty() }
                ?: return@mapNotNull null
            Episode(
                id = data.getString("id"),
                topicKey = topicKey,
                title = attributes.optString("title"),
                summary = attributes.optString("leadText").takeIf { it.isNotEmpty() },
                author = attributes.optJSONArray("authors")?.optJSONObject(0)?.optString("name")?.takeIf { it.isNotEmpty() },
                imageUrl = attributes.optJSONObject("leadMedia")?.optString("largeImageUrl")?.takeIf { it.isNotEmpty() },
                audioUrl = audio.getString("url"),
                duration = audio.optInt("duration"),
                publicationDate = attributes.optString("publishedDate").let { runCatching { dates.parse(it)!!.time }.getOrDefault(0L) }
            )
        }
    }
}
